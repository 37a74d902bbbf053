/*
 * Base type for downloadable items: it keeps a persisted order and parser class name, and adds a
 * task, number and parser that @Transient leaves out of serialization.
 */
package com.belrofen.module.video.dl.entities

import com.belrofen.lib.common.network.entity.CheckableBean
import com.belrofen.module.video.dl.HlsDownloadTask
import com.belrofen.module.video.parser.BaseParser

abstract class BaseDownloadItem : CheckableBean(), Cloneable {

    var order: Int = 0
    var parserClass: String? = null
    @Transient
    var downloader: HlsDownloadTask? = null
    @Transient
    var num: Int = 0
    @Transient
    var baseParser: BaseParser? = null

    /**
     * Widens Object.clone from protected to public so callers can copy items; the copy comes from
     * the superclass clone.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
