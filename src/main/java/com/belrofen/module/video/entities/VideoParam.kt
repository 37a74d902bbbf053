/*
 * Enums for video format, quality level and download state, each starting with NONE.
 */
package com.belrofen.module.video.entities

class VideoParam {

    enum class FORMAT {
        NONE, MP4, M3U8, FLV, HD2
    }

    enum class QUALITY {
        NONE, LOW, SPEED, HIGH, SUPER
    }

    enum class DOWNLOAD {
        NONE, WAIT, PAUSE, WAIT_WIFI, LOADING, LOADED, ERROR
    }
}
