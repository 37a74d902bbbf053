/*
 * Keeps one instance that holds the last transport state that AvTransportController's position
 * polls report. The first state creates the instance and release drops it, so the next state
 * starts fresh. Access to the instance is synchronized on the class.
 */
package com.belrofen.module.video.dlna.entity;

import android.content.Context;
import android.content.Intent;

import com.belrofen.lib.common.util.AppContext;
import com.belrofen.module.video.dlna.DlnaActions;

import org.jupnp.support.model.TransportState;

/**
 * 跟踪选中渲染器的播放状态，在播放和暂停之间变化时广播 DlnaActions
 */
public class DlnaEngine {
    private static DlnaEngine instance;
    private TransportState state;

    public static synchronized DlnaEngine getInstance() {
        // Null until the first state arrives, and again after release.
        return instance;
    }

    public static synchronized void onTransportState(TransportState state) {
        if (instance == null) {
            instance = new DlnaEngine();
        }
        // Polls that repeat the last state send nothing, so each change is broadcast only once.
        if (state == instance.state) {
            return;
        }
        instance.state = state;
        // Other states, such as STOPPED, are stored but not broadcast; a later PLAYING then counts
        // as a change and is broadcast again.
        String action = state == TransportState.PLAYING ? DlnaActions.ACTION_PLAYING
                : state == TransportState.PAUSED_PLAYBACK ? DlnaActions.ACTION_PAUSED : null;
        if (action != null) {
            Context context = AppContext.get();
            // setPackage keeps the broadcast inside this app.
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        }
    }

    public void release() {
        synchronized (DlnaEngine.class) {
            instance = null;
        }
    }
}
