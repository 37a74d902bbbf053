/*
 * Lists HLS entries with an optional base URL; m3u8Content starts null and is transient.
 */
package com.belrofen.module.video.entities

/**
 * Desc 视频实体类
 */
class VideoEntity(val hlsList: ArrayList<HlsEntity>, var baseUrl: String?) {

    @Transient
    var m3u8Content: String? = null

    constructor(hlsList: ArrayList<HlsEntity>) : this(hlsList, null)
}
