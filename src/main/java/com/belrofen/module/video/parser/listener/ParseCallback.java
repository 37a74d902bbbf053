package com.belrofen.module.video.parser.listener;

import com.belrofen.module.video.entities.ParsedOutItem;

public interface ParseCallback {
    /**
     * 更新日志
     *
     * @param log 调试信息
     */
    void onLog(String log);

    /**
     * 解析错误
     */
    void onError2(int code, int status, String reason);

    /**
     * 解析成功
     *
     * @param output
     */
    void onParsed(ParsedOutItem output);
}
