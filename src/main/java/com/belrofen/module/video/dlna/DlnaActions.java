package com.belrofen.module.video.dlna;

/**
 * 渲染器播放状态变化的广播（由 DlnaEngine 发出）
 */
public class DlnaActions {
    /** 渲染器已暂停 */
    public static final String ACTION_FIRST = "com.belrofen.module.video.dlna.action.PAUSED";
    /** 渲染器正在播放 */
    public static final String ACTION_SECOND = "com.belrofen.module.video.dlna.action.PLAYING";
}
