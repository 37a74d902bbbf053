/*
 * Contract for turning an arbitrary object into a DownloadItem.
 */
package com.belrofen.module.video.dl.entities

interface IDownloadItem {
    fun convertToItem(`object`: Any): DownloadItem
}
