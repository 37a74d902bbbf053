package com.belrofen.module.video.dlna;

/**
 * 渲染器播放状态变化的广播（由 DlnaEngine 发出）
 */
public class DlnaActions {
    /** 渲染器已暂停 */
    public static final String ACTION_PAUSED = "com.belrofen.module.video.dlna.action.PAUSED";
    /** 渲染器正在播放 */
    public static final String ACTION_PLAYING = "com.belrofen.module.video.dlna.action.PLAYING";
}
