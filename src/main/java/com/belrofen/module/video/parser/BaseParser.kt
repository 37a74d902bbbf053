package com.belrofen.module.video.parser

import androidx.annotation.CallSuper
import com.belrofen.lib.common.util.AppContext
import com.belrofen.lib.common.util.CollectionUtil
import com.belrofen.module.video.R
import com.belrofen.module.video.parser.listener.ParseCallback

abstract class BaseParser {
    protected var mUrls: List<String>? = null
    protected var mIdx = 0
    protected var mParseListener: ParseCallback? = null

    @CallSuper
    open fun free() {
        mUrls = null
    }

    fun setSources(urls : List<String>) {
        mUrls = urls
    }

    fun setUrlParseListener(parseListener: ParseCallback?) {
        mParseListener = parseListener
    }

    fun parse(idx: Int) {
        if (idx >= CollectionUtil.getSize(mUrls)) {
            return
        }

        this.abort()
        mIdx = idx
        parse(mUrls!![mIdx])
    }

    abstract fun parse(url: String)

    abstract fun abort()

    open fun parseNext() {
        if (mIdx >= CollectionUtil.getSize(mUrls) - 1) {
            if (mParseListener != null) {
                mParseListener!!.onParseError(
                    AppContext.getContext().resources.getString(
                        R.string.play_fail
                    )
                )
            }
            return
        }

        mIdx++
        parse(mUrls!![mIdx])
    }

    fun urlEmpty(): Boolean {
        return mUrls == null
    }

    fun getParsingUrl() : String {
        return if (urlEmpty()) "" else mUrls!![mIdx]
    }

    fun getParsingIdx(): Int {
        return mIdx
    }
}
