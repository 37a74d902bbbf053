/*
 * Both getters return the VideoService built by VideoApi.getService.
 */
package com.belrofen.module.video.api;

public class Api {

    public static VideoService getVideoService() {
        return VideoApi.getService();
    }

    public static VideoService getShareService() {
        return VideoApi.getService();
    }
}
