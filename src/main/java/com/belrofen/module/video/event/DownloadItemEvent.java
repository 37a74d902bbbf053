/*
 * Wraps a download-item change as a non-sticky event on the default EventBus; the two static
 * helpers pick the state code.
 */
package com.belrofen.module.video.event;

import com.belrofen.module.video.dl.entities.DownloadItem;

import org.greenrobot.eventbus.EventBus;

public class DownloadItemEvent {


    public int state;

    /**
     * Subscribers receive only state: postFinished sends 1 and postChanged sends 0.
     */
    public DownloadItemEvent(DownloadItem item, int state) {
        this.state = state;
    }


    /**
     * Both helpers pass the item only to the constructor, which does not keep it.
     */
    public static void postFinished(DownloadItem item) {
        EventBus.getDefault().post(new DownloadItemEvent(item, 1));
    }

    public static void postChanged(DownloadItem item) {
        EventBus.getDefault().post(new DownloadItemEvent(item, 0));
    }
}
