/*
 * An IjkMediaPlayer with extra setDataSource overloads that take a start position. The position is
 * set as the player's seek-at-start option before the data source itself is set.
 */
package com.belrofen.module.video.play.ui.widgets.player;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * 打开数据源时带上起播位置（ijk 的 seek-at-start 选项）
 */
public class IjkPlayer extends IjkMediaPlayer {

    public void setDataSource(IMediaDataSource source, long startPosition) {
        seekAtStart(startPosition);
        setDataSource(source);
    }

    public void setDataSource(Context context, Uri uri, long startPosition, Map<String, String> headers) throws IOException {
        seekAtStart(startPosition);
        setDataSource(context, uri, headers);
    }

    private void seekAtStart(long startPosition) {
        // A start position of 0 or less sets no option in this call.
        if (startPosition > 0) {
            setOption(OPT_CATEGORY_PLAYER, "seek-at-start", startPosition);
        }
    }
}
