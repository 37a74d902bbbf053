/*
 * Describes one segment of a video episode with its source URLs, quality, progress counters and
 * download state, and sorts items by video id, then segment.
 */
package com.belrofen.module.video.dl.entities

import com.belrofen.module.video.entities.VideoParam

class DownloadItem(var videoId: Int, var episodeId: Int, var name: String, var seg: Int, var videoUrls: List<String>,
                   var picUrl: String, var quality: VideoParam.QUALITY) : BaseDownloadItem(), Comparable<DownloadItem> {
    var duration: Long = 0
    var progress: Float = 0.toFloat()
    var totalSize: Long = 0
    var cachedSize: Long = 0
    var seekStartTime: Long = 0
    var fileName: String? = null

    var state: VideoParam.DOWNLOAD = VideoParam.DOWNLOAD.NONE

    // Orders by video first, then by segment within the video
    override fun compareTo(other: DownloadItem): Int {
        // Example: video 4 seg 0 against video 3 seg 7 gives 100-7=93, and same video seg 2
        // against seg 5 gives -3; video order wins only while segments differ by less than 100.
        return (this.videoId - other.videoId) * 100 + this.seg - other.seg
    }
}
