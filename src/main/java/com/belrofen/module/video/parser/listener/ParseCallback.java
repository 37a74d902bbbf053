package com.belrofen.module.video.parser.listener;

import com.belrofen.module.video.entities.ParsedOutItem;

public interface ParseCallback {
    /**
     * 所有地址都解析失败
     *
     * @param log 调试信息
     */
    void onParseError(String log);

    /**
     * 开始解析第 index 个地址（第 times 次）
     */
    void onParseStart(int index, int times, String url);

    /**
     * 解析成功
     *
     * @param output
     */
    void onParseSuccess(ParsedOutItem output);
}
