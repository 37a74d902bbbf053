/*
 * One more entry point for the VideoService from VideoApi.getService.
 */
package com.belrofen.module.video.api;

public class VideoApiClient {

    public static VideoService getInstance() {
        return VideoApi.getService();
    }
}
