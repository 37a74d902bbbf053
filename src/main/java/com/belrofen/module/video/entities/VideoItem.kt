/*
 * Pairs a format and URL with its own initially empty HLS list.
 */
package com.belrofen.module.video.entities

class VideoItem(var format: VideoParam.FORMAT, var url: String) {
    var hlsList: ArrayList<HlsEntity> = ArrayList()
}
