package com.belrofen.module.video.hls;

import com.belrofen.module.video.entities.VideoParam;

public final class FormatSwitchMap {
    // Maps VideoParam.FORMAT ordinals to switch case indexes.
    public static final int[] FORMAT_CASES = new int[VideoParam.FORMAT.values().length];

    static {
        // Other ordinals stay 0, which no case label matches.
        FORMAT_CASES[VideoParam.FORMAT.M3U8.ordinal()] = 1;
    }
}
