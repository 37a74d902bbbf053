/*
 * Holds one download job's path, source entity, parsed output, byte counters and quality; the
 * parser is runtime-only and is skipped when serialized.
 */
package com.belrofen.module.video.dl.entities

import com.belrofen.module.video.entities.ParsedOutItem
import com.belrofen.module.video.entities.VideoEntity
import com.belrofen.module.video.entities.VideoParam
import com.belrofen.module.video.parser.BaseParser

class DownloadTask {
    var id: Int = 0
    var path: String? = null
    @Transient
    var parser: BaseParser? = null
    var videoEntity: VideoEntity? = null
    var parsedOutItem: ParsedOutItem? = null
    var totalBytes: Long = 0
    var bytesWritten: Long = 0
    var cachedPosition = -1
    /**
     * New tasks default to HIGH quality until a caller sets another value.
     */
    var quality = VideoParam.QUALITY.HIGH
}
