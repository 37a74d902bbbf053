/*
 * Holds one value of any type, set once in the constructor and read back with getResponse.
 */
package com.belrofen.module.video.dlna.entity;

/**
 * 一次 AVTransport 动作的结果：成功时为返回值，失败时为错误信息
 */
public class ActionResult<T> {
    private final T response;

    public ActionResult(T response) {
        this.response = response;
    }

    public T getResponse() {
        return response;
    }
}
