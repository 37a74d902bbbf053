/*
 * Posts download-module state codes on the default EventBus, one new event per call. The static
 * helpers use codes 0 to 7 and 9 to 14. Only postEnterFullScreen posts a sticky event, which
 * EventBus keeps and hands to subscribers that register later. Every other code reaches only the
 * subscribers registered at the time of posting.
 */
package com.belrofen.module.video.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载状态事件，通过EventBus发送
 */
public class DownloadStateEvent {

    /**
     * Each post method sends its own code; no method here posts 8.
     */
    public int state;

    /**
     * Accepts any int, so a caller can post codes that no helper sends, 8 included.
     */
    public DownloadStateEvent(int state) {
        this.state = state;
    }

    public static void postEnterFullScreen() {
        // Sticky: EventBus stores this event by its class and replays it to later subscribers
        // until another sticky DownloadStateEvent replaces it or it is removed.
        EventBus.getDefault().postSticky(new DownloadStateEvent(1));
    }

    public static void postClosePlayer() {
        EventBus.getDefault().post(new DownloadStateEvent(0));
    }

    public static void postExitFullScreen() {
        EventBus.getDefault().post(new DownloadStateEvent(2));
    }

    public static void postParsing() {
        EventBus.getDefault().post(new DownloadStateEvent(3));
    }

    public static void postVideoChanged() {
        EventBus.getDefault().post(new DownloadStateEvent(4));
    }

    public static void postStartPlayback() {
        EventBus.getDefault().post(new DownloadStateEvent(5));
    }

    public static void postParseStart() {
        EventBus.getDefault().post(new DownloadStateEvent(6));
    }

    public static void postState7() {
        EventBus.getDefault().post(new DownloadStateEvent(7));
    }

    public static void postQualityChanged() {
        EventBus.getDefault().post(new DownloadStateEvent(9));
    }

    public static void postFetchingUrls() {
        EventBus.getDefault().post(new DownloadStateEvent(10));
    }

    public static void postFetchUrlsError() {
        EventBus.getDefault().post(new DownloadStateEvent(11));
    }

    public static void postControlsHidden() {
        EventBus.getDefault().post(new DownloadStateEvent(12));
    }

    public static void postShowAd() {
        EventBus.getDefault().post(new DownloadStateEvent(13));
    }

    public static void postShowPlayer() {
        EventBus.getDefault().post(new DownloadStateEvent(14));
    }
}
