package com.belrofen.module.video.hls;

import com.belrofen.module.video.entities.VideoParam;

public final class FormatSwitchMap {
    // Maps VideoParam.FORMAT ordinals to switch case indexes.
    public static final int[] $SwitchMap$com$today$module$video$entities$VideoParam$FORMAT = new int[VideoParam.FORMAT.values().length];

    static {
        // Other ordinals stay 0, which no case label matches.
        $SwitchMap$com$today$module$video$entities$VideoParam$FORMAT[VideoParam.FORMAT.M3U8.ordinal()] = 1;
    }
}
