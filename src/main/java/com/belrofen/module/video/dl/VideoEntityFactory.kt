/*
 * Builds a VideoEntity from a VideoItem by its format. MP4 URLs go through DirectUrlParser, M3U8
 * goes through ManifestParser with the request headers, and FLV wraps the item's own hlsList.
 */
package com.belrofen.module.video.dl

import com.belrofen.module.video.entities.HlsEntity
import com.belrofen.module.video.entities.VideoEntity
import com.belrofen.module.video.entities.VideoItem
import com.belrofen.module.video.entities.VideoParam
import com.belrofen.module.video.hls.DirectUrlParser
import com.belrofen.module.video.hls.ManifestParser

object VideoEntityFactory {

    fun toVideoEntity(videoItem: VideoItem,
                      headers: Map<String, String>): VideoEntity {
        return when (videoItem.format) {
            VideoParam.FORMAT.MP4 -> {
                DirectUrlParser.fromUrl(videoItem.url)
            }
            VideoParam.FORMAT.M3U8 -> {
                ManifestParser.parse(videoItem.url, headers)
            }
            VideoParam.FORMAT.FLV -> {

                VideoEntity(videoItem.hlsList)
            }
            else -> {
                // Any other format gives an entity with an empty list instead of failing.
                VideoEntity(ArrayList<HlsEntity>())
            }
        }
    }

}
