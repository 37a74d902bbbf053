/*
 * Downloads one episode as a sequence of segment files and resumes from the task state saved next
 * to them. start() reads the saved task JSON and either continues the segment list it already has,
 * or gets parsed sources first (fetching the URL list when the item has none) and turns them into
 * a segment list in concat(). downloadSegment() queues one request at a time, and onSuccess
 * records cachedPosition, queues the next segment and saves the task. When no segments remain, a
 * playlist file is written and passed to onFinished. cancel() sets a flag that the parse and
 * download callbacks check before acting or reporting to the listener.
 */
package com.belrofen.module.video.dl

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.belrofen.lib.common.util.Logger
import com.belrofen.module.video.dl.entities.DownloadTask
import com.belrofen.module.video.dl.entities.DownloadItem
import com.belrofen.module.video.entities.ParsedOutItem
import com.belrofen.module.video.entities.VideoEntity
import com.belrofen.module.video.entities.VideoParam
import com.belrofen.module.video.network.entity.UrlListEntity
import com.belrofen.module.video.parser.BaseParser
import com.belrofen.module.video.parser.listener.ParseCallback
import com.belrofen.module.video.playback.PlayController
import com.belrofen.module.video.hls.HlsUtils

import com.coolerfall.download.DownloadCallback
import com.coolerfall.download.DownloadManager
import com.coolerfall.download.DownloadRequest
import com.coolerfall.download.OkHttpDownloader

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Each request is queued from onSuccess only after the previous segment finishes, so currentIndex
 * names the segment that the download callbacks refer to.
 */
class HlsDownloadTask(
    context: Context,
    val dlItem: DownloadItem,
    val listener: DownloadListener
) : DownloadCallback(), ParseCallback {

    private val tag = javaClass.simpleName
    private val downloader: DownloadManager
    /**
     * Replaced as a whole by the JSON that start() loads. It holds quality, parsed sources,
     * segment list, cachedPosition and byte counters, and is written out through saveTask.
     */
    private var task: DownloadTask = DownloadTask()
    private var cancelled = false
    /**
     * The latest non-empty base URL taken from a segment URL. It resolves relative segment URLs
     * and is copied into videoEntity after each success.
     */
    private var baseUrl: String? = null
    private val parser: BaseParser?
    private var currentIndex = -1
    private var segmentCount = -1
    /**
     * The path is task.path plus ".play.txt". It receives the raw M3U8 text from concat or the
     * playlist from writePlayFile.
     */
    private var playFilePath: String
    /**
     * Allows one extra parse when concat gets an empty segment list, and start() resets it.
     */
    private var retryCount = 0
    /**
     * Counts consecutive exceptions from downloader.add and is reset to 0 after a successful add.
     */
    private var addRetries = 0

    /**
     * The parser and videoUrls from dlItem are dereferenced with !!, so a null in either makes
     * construction throw. The task id and path are set here because start() needs task.path before
     * the saved task replaces this object.
     */
    init {
        val builder = DownloadManager.Builder()
        builder.context(context)
        builder.downloader(OkHttpDownloader.create())
        downloader = builder.build()
        parser = dlItem.baseParser
        task.id = dlItem.episodeId
        task.path = DownloadFiles.getItemDir(dlItem)
        playFilePath = task.path + ".play.txt"
        parser!!.setUrlParseListener(this)
        parser!!.setSources(dlItem.videoUrls!!)
    }

    val isCancelled: Boolean
        get() = cancelled

    /**
     * The task is saved beside the segments as task.path plus ".task.txt".
     */
    private fun saveTask(task: DownloadTask) {
        val file = task.path + ".task.txt"
        DownloadFiles.scheduleSave(task, file)
    }

    /**
     * The branches are checked in order: an existing segment list resumes downloading; with no
     * parsed videoMap, the URL list is fetched when videoUrls is empty, otherwise source 0 is
     * parsed; with parsed sources but no segments, concat builds the list.
     */
    fun start() {
        retryCount = 0
        val callback = object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(json: String) {
                try {
                    // If the JSON does not parse, the exception is only printed and task keeps its
                    // earlier value.
                    task = Gson().fromJson(json, DownloadTask::class.java)
                } catch (e: Exception) {
                    onError(e)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
                if (task.videoEntity != null && task.videoEntity!!.hlsList.size > 0) {
                    baseUrl = task.videoEntity?.baseUrl
                    downloadSegment()
                } else {
                    if (task.parsedOutItem == null || task.parsedOutItem!!.videoMap == null) {
                        if (dlItem.videoUrls!!.isEmpty()) {
                            PlayController.fetchUrlList(task.id).subscribe({
                                onUrlListLoaded(it)
                            }, {
                                onUrlError(it)
                            })
                        } else {
                            parser!!.parse(0)
                        }
                    } else {
                        concat()
                    }
                }
            }
        }
        // This uses the path set in init, because the loaded task has not replaced that object
        // yet.
        DownloadFiles.listTasks(task.path!!, callback)
    }

    /**
     * Sorts the fetched addresses by their natural order and keeps only their URLs. The task is
     * saved before the cancel check, and parsing starts only if the task was not cancelled
     * meanwhile.
     */
    private fun onUrlListLoaded(entity: UrlListEntity) {
        entity.addrs.sort()
        val addrs = Array(entity.addrs.size) { "" }
        for (i in entity.addrs.indices) {
            addrs[i] = entity.addrs[i].url
        }
        dlItem.videoUrls = addrs.toList()
        saveTask(task)
        if (cancelled) return
        parser!!.setSources(dlItem.videoUrls)
        parser!!.parse(0)
    }

    private fun onUrlError(e: Throwable) {
        e.printStackTrace()
        listener.onError(task.id, "fetch url failed!")
    }

    /**
     * Builds the VideoEntity on an IO thread from the videoMap entry for task.quality plus the
     * headers, then handles it on the main thread. A missing entry makes the !! throw inside
     * subscribe, and Observable.create routes that to the error consumer as "concat error".
     */
    @SuppressLint("CheckResult")
    private fun concat() {
        Logger.d(tag, "concat times $retryCount ${task.id}")
        saveTask(task)
        Observable.create(object : ObservableOnSubscribe<VideoEntity> {
            override fun subscribe(emitter: ObservableEmitter<VideoEntity>) {
                emitter.onNext(
                    VideoEntityFactory.toVideoEntity(
                        task.parsedOutItem!!.videoMap[task.quality]!!,
                        task.parsedOutItem!!.headers
                    )
                )
                emitter.onComplete()
            }

        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<VideoEntity> {
                override fun accept(entity: VideoEntity) {
                    Logger.d(tag, "concat size == 0 ? ${entity.hlsList.size == 0}")
                    if (isCancelled) return
                    if (entity.hlsList.size > 0) {
                        // Only the M3U8 format writes the playlist text it received, so the
                        // segment files can be played from playFilePath.
                        if (task.parsedOutItem!!.videoMap[task.quality]!!.format == VideoParam.FORMAT.M3U8) {
                            HlsUtils.writeText(playFilePath, entity.m3u8Content!!)
                        }
                        task.videoEntity = entity
                        baseUrl = task.videoEntity?.baseUrl
                        downloadSegment()
                    } else {
                        if (isCancelled) return
                        // an empty segment list gets one more parse before giving up
                        if (retryCount < 1) {
                            // The second empty result reaches the else branch and is reported as
                            // an error.
                            retryCount++
                            parser!!.parse(0)
                        } else {
                            listener.onError(task.id, "concat error")
                        }
                    }
                }
            }, Consumer<Throwable> {
                it.printStackTrace()
                if (!isCancelled) listener.onError(task.id, "concat error")
            })
    }

    private fun writePlayFile(): String {
        // Without a videoMap the playlist is written as MP4.
        val format = if (task.parsedOutItem!!.videoMap == null) VideoParam.FORMAT.MP4 else task.parsedOutItem!!.videoMap[task.quality]!!.format
        HlsUtils.writePlaylist(playFilePath, task.videoEntity!!, format)
        return playFilePath
    }

    /**
     * The next index is cachedPosition + 1. For example, with 10 segments and cachedPosition 4,
     * segment 5 is queued; once cachedPosition is 9, index 10 is not below 10, so the playlist is
     * written and the task finishes.
     */
    private fun downloadSegment() {
        segmentCount = task.videoEntity!!.hlsList.size
        currentIndex = task.cachedPosition + 1
        if (currentIndex >= segmentCount) {
            if (!cancelled) {
                listener.onFinished(task.id, writePlayFile())
            }
            return
        }

        val baseUrl = HlsUtils.getBaseUrl(task.videoEntity!!.hlsList[currentIndex].url)
        // A segment URL with no base keeps the previous one, so later relative URLs still resolve
        // against the last known base.
        if (this.baseUrl != baseUrl && !TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl
        }
        val url: String
        url = if (!TextUtils.isEmpty(this.baseUrl)) {
            HlsUtils.resolveUrl(this.baseUrl!!, task.videoEntity!!.hlsList[currentIndex].url)
        } else {
            task.videoEntity!!.hlsList[currentIndex].url
        }
        val fileName = task.videoEntity!!.hlsList[currentIndex].fileName
        val fullPath: String
        val segmentName = if (TextUtils.isEmpty(fileName)) {
            HlsUtils.getFileName(url)
        } else {
            fileName
        }
        // Names with a ".." component are refused, because the segment name is appended directly
        // to task.path to form the output path.
        if (segmentName != null && hasParentReference(segmentName)) {
            listener.onError(task.id, "invalid segment name")
            return
        }
        fullPath = task.path + segmentName

        val builder = DownloadRequest.Builder()
        builder.destinationFilePath(fullPath)
        builder.downloadCallback(this)
        // Each request retries up to 5 times at intervals of 1000 ms.
        builder.retryTime(5)
        builder.allowedNetworkTypes(3)
        builder.retryInterval(1000, TimeUnit.MILLISECONDS)
        builder.url(url)
        builder.headers(task.parsedOutItem?.headers)
        val request = builder.build()
        try {
            downloader.add(request)
            addRetries = 0
        } catch (e: Exception) {
            // The retry recomputes currentIndex from cachedPosition, so the same segment is
            // requested again, at most as often as the request retries a fetch.
            if (addRetries++ < 5) {
                currentIndex--
                downloadSegment()
            } else {
                listener.onError(task.id, e.toString())
            }
        }
    }

    /**
     * Checks components split on both '/' and '\\'. For example, "..\\x.ts" matches, while
     * "a..b.ts" does not, because only a whole component equal to ".." counts.
     */
    private fun hasParentReference(name: String): Boolean {
        return name.split('/', '\\').any { it == ".." }
    }

    /**
     * The flag is set before cancelAll so that callbacks arriving during teardown see it. The
     * parser is released along with the download manager.
     */
    fun cancel() {
        cancelled = true
        downloader.cancelAll()
        downloader.release()
        if (parser != null) {
            parser.free()
        }
    }

    override fun onParseSuccess(item: ParsedOutItem) {
        if (cancelled) {
            return
        }
        // When the requested quality is missing, the first present one is chosen in the order
        // HIGH, LOW, SUPER, SPEED.
        if (!item.videoMap.containsKey(task.quality)) {
            if (item.videoMap.containsKey(VideoParam.QUALITY.HIGH)) {
                task.quality = VideoParam.QUALITY.HIGH
            } else if (item.videoMap.containsKey(VideoParam.QUALITY.LOW)) {
                task.quality = VideoParam.QUALITY.LOW
            } else if (item.videoMap.containsKey(VideoParam.QUALITY.SUPER)) {
                task.quality = VideoParam.QUALITY.SUPER
            } else if (item.videoMap.containsKey(VideoParam.QUALITY.SPEED)) {
                task.quality = VideoParam.QUALITY.SPEED
            }
        }
        Logger.d(
            tag,
            "onParseSuccess " + task.quality + " " + item.videoMap[task.quality]!!.url
        )
        task.parsedOutItem = item
        concat()
    }

    override fun onParseStart(index: Int, total: Int, url: String) {
        Logger.e(tag, "onParseStart $index $total $url")
    }

    override fun onParseError(error: String) {
        Logger.e(tag, "onParseError $error")
        if (cancelled) return
        listener.onError(task.id, error)
    }

    // download failed; a failure before any segment is stored moves on to the next source
    override fun onFailure(index: Int, total: Int, reason: String?) {
        Logger.e(tag, "onFailure $reason")
        // Failing on segment 0, or before any segment was queued, tries the parser's next source;
        // a later failure or a cancelled task is reported as an error.
        if (currentIndex <= 0 && !cancelled) {
            parser!!.parseNext()
        } else {
            listener.onError(task.id, reason)
        }
    }

    // download started
    override fun onStart(downloadId: Int, totalBytes: Long) {
        Logger.d(tag, "onStart $downloadId of $totalBytes B")
        if (!cancelled) {
            // The recorded size feeds the byte total that onProgress adds up over finished
            // segments.
            task.videoEntity!!.hlsList[currentIndex].size = totalBytes
            listener.onStateChanged(task.id)
        }
    }

    // download progress
    override fun onProgress(downloadId: Int, progress: Long, totalBytes: Long) {
        Logger.d(tag, "onProgressUpdate $downloadId of $progress / $totalBytes")
        if (cancelled) return
        // A single segment reports real byte totals. With several segments, bytesWritten is the
        // sum of the finished segments' sizes plus the current progress, so sizes 100 and 200 with
        // 50 bytes in progress give 350, and the total is set to -1.
        if (segmentCount == 1) {
            task.totalBytes = totalBytes
            task.bytesWritten = progress
        } else {
            var doneBytes: Long = 0
            for (i in 0 until currentIndex) {
                doneBytes += task.videoEntity!!.hlsList[i].size
            }
            task.bytesWritten = doneBytes + progress
            task.totalBytes = -1L
        }
        val percent: Float
        // For SPEED, or when the total is unknown (-1), percent counts finished segments: 3 of 12
        // gives 25.
        percent = if (task.quality == VideoParam.QUALITY.SPEED || task.totalBytes < 0) {
            (currentIndex * 100f / segmentCount)
        } else {
            (task.bytesWritten * 100f / task.totalBytes)
        }
        listener.onProgress(task.id, task.bytesWritten, task.totalBytes, percent)
    }

    // segment downloaded
    override fun onSuccess(downloadId: Int, filePath: String) {
        Logger.d(tag, "onSuccess $downloadId at $filePath")
        // For formats other than M3U8, the segment entry records the local file path in place of
        // the original name.
        if (task.parsedOutItem!!.videoMap[task.quality]!!.format != VideoParam.FORMAT.M3U8) {
            task.videoEntity!!.hlsList[currentIndex].fileName = filePath
        }
        // cachedPosition advances before downloadSegment, so that call moves to the next index;
        // the task is saved after the next request is queued.
        task.cachedPosition = currentIndex
        task.videoEntity!!.baseUrl = baseUrl
        downloadSegment()
        saveTask(task)
    }

}
