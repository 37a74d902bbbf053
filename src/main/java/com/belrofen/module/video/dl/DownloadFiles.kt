/*
 * Keeps downloads on disk, each item in its own folder under a "dl" root. Creating folders,
 * deleting them and saving records as JSON all run in order on one background HandlerThread. Saved
 * .item.txt and .task.txt records are found by a recursive scan on the io scheduler, and their
 * contents are delivered on the main thread. The pending map makes sure only one save per key
 * waits in the queue, and cancelItem can withdraw it. Each cover picture is downloaded only once,
 * and then the item record is saved again with the local path.
 */
package com.belrofen.module.video.dl

import android.annotation.SuppressLint
import android.os.Handler
import android.os.HandlerThread
import com.belrofen.lib.common.image.ImageLoader
import com.belrofen.lib.common.util.FileUtil
import com.belrofen.lib.common.util.Logger
import com.belrofen.lib.common.util.Md5Util
import com.belrofen.module.video.dl.entities.DownloadItem
import com.belrofen.module.video.dl.entities.DownloadTask
import com.belrofen.lib.common.util.AppContext
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object DownloadFiles {

    private val tag = DownloadFiles::class.java.simpleName

    /**
     * Root of all item folders. It ends with a separator so buildItemDir can append to it
     * directly, and init may switch it.
     */
    private var dirPath = FileUtil.getAppFilesDir() +
            File.separator + "dl" + File.separator
    private val workerThread = HandlerThread(tag)
    /**
     * Maps "item_<episodeId>" or "task_<id>" to the SaveTask queued for it. scheduleSave and
     * cancelItem use it from calling threads while SaveTask removes entries on the worker thread.
     */
    private val pending = ConcurrentHashMap<String, Runnable>()

    private val handler: Handler

    init {
        workerThread.start()
        // The looper exists only after start(), so the thread must be started before the Handler
        // is built.
        handler = Handler(workerThread.looper)
        val appDirPath = FileUtil.getAppDir() + File.separator + "dl" + File.separator
        // fall back to the app dir when the files dir has no downloads yet
        if (!File(dirPath).exists()) {
            dirPath = appDirPath
        }
    }

    /**
     * The name is hashed so the folder name is safe, for example dirPath + md5("show") + "/2/" for
     * segment 2, and every segment of one name shares the hashed parent.
     */
    private fun buildItemDir(file: String, seg: Int): String {
        return dirPath + Md5Util.md5String(file) +
                File.separator + seg + File.separator
    }

    /**
     * Recurses through directories. A plain file passes only when its name equals fileName exactly
     * and it is readable, and then it becomes its text content rather than its path.
     */
    private fun scanFiles(file: File, fileName: String): Observable<String> {
        return if (file.isDirectory)
            Observable.fromArray(*file.listFiles()!!)
                    .flatMap(ChildFilesMapper(fileName))
        else
            Observable.just(file)
                    .filter(NameMatchFilter(file, fileName))
                    .map(RecoverPathMapper(file))
    }

    private fun fetchFiles(file: File, fileName: String,
                           observer: Observer<String>) {
        // A missing root still calls the observer's onComplete, only with no values.
        val flow = if (!file.exists()) {
            Observable.create(EmptyEmitter)
        } else {
            Observable.just(file)
                    .flatMap(FileFinderMapper(fileName))
        }

        flow.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    fun listItems(observer: Observer<String>) {
        // Finds every record written as getItemDir(item) + ".item.txt", which is a file named
        // ".item.txt" inside each segment folder.
        fetchFiles(File(dirPath), ".item.txt", observer)
    }

    fun listTasks(dir: String, observer: Observer<String>) {
        // Looks at one file, which passes the name filter only when dir ends with a separator.
        fetchFiles(File("$dir.task.txt"), ".task.txt", observer)
    }

    fun createItemDir(item: DownloadItem) {
        handler.post(CreateDirTask(item))
    }

    fun scheduleSave(o: Any, file: String) {
        // Any value that is not a DownloadItem is cast to DownloadTask, so other types throw
        // ClassCastException.
        val key = when (o) {
            is DownloadItem -> {
                "item_${o.episodeId}"
            }
            else -> {
                "task_${(o as DownloadTask).id}"
            }
        }

        // The object is serialized only when the task runs, so dropping a repeat request still
        // writes the latest fields.
        if (pending.containsKey(key)) return
        val runnable = SaveTask(o, key, file)
        pending[key] = runnable
        handler.post(runnable)
    }

    fun getItemDir(item: DownloadItem): String {
        return buildItemDir(item.name, item.seg)
    }

    /**
     * Queued saves are removed first. The delete is posted to the same thread, so it runs after
     * any save that is already running.
     */
    fun cancelItem(item: DownloadItem) {
        val itemKey = "item_${item.episodeId}"
        if (pending.containsKey(itemKey)) {
            handler.removeCallbacks(pending[itemKey])
            pending.remove(itemKey)
        }

        val taskKey = "task_${item.episodeId}"
        if (pending.containsKey(taskKey)) {
            handler.removeCallbacks(pending[taskKey])
            pending.remove(taskKey)
        }

        handler.post(DeleteItemTask(item))
    }

    @SuppressLint("CheckResult")
    fun downloadPic(item: DownloadItem) {
        // Together with the trailing separator this names a file ".pic.jpg" inside the item's
        // folder, and an existing file skips the download.
        val file = getItemDir(item) + ".pic.jpg"

        if (File(file).exists()) return

        Observable.create(PicSaver(item, file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PicUrlConsumer(item))
    }

    private object EmptyEmitter : ObservableOnSubscribe<String> {
        override fun subscribe(emitter: ObservableEmitter<String>) {
            emitter!!.onComplete()
        }
    }

    /**
     * Lets flatMap re-enter scanFiles, and ChildFilesMapper does the same for each child.
     */
    private class FileFinderMapper(
            private val fileName: String
    ) : Function<File, Observable<String>> {
        override fun apply(t: File): Observable<String> {
            return scanFiles(t, fileName)
        }
    }

    private class ChildFilesMapper(
            private val fileName: String
    ) : Function<File, Observable<String>> {
        override fun apply(t: File): Observable<String> {
            return scanFiles(t, fileName)
        }
    }

    private class RecoverPathMapper(
            private val source: File
    ) : Function<File, String> {
        /**
         * source is only logged, and the emitted value is the record's text.
         */
        override fun apply(t: File): String {
            Logger.debug(tag, "recovering ${source.absolutePath}")
            return FileUtil.readFile(t.absolutePath)
        }
    }

    private class NameMatchFilter(
            private val file: File,
            private val name: String
    ) : Predicate<File> {
        /**
         * This tests the file captured by scanFiles, which is the same one it passes in.
         */
        override fun test(t: File): Boolean {
            return file.exists() && file.name == name && file.canRead()
        }
    }

    private class DeleteItemTask(
            private val item: DownloadItem
    ) : Runnable {
        override fun run() {
            FileUtil.deleteFile(getItemDir(item))
        }
    }

    private class CreateDirTask(
            private val item: DownloadItem
    ) : Runnable {
        override fun run() {
            FileUtil.createDirs(getItemDir(item))
        }
    }

    private class SaveTask(
            private val o: Any,
            private val key: String,
            private val path: String
    ) : Runnable {
        override fun run() {
            // The key is cleared before serializing, on both paths, so a save asked for while this
            // one writes is queued again and writes the later values.
            pending.remove(key)
            val dir = when (o) {
                is DownloadItem -> {
                    // If cancelItem has deleted the item's folder, this check fails and nothing is
                    // written.
                    File(getItemDir(o))
                }
                else -> {
                    File((o as DownloadTask).path)
                }
            }
            if (dir.exists()) {
                Logger.debug(tag, "saving $key in $dir")
                FileUtil.writeStringToPath(com.google.gson.Gson().toJson(o),
                        path, true)
            } else {
                Logger.error(tag, "runnable invalid!! item may be deleted!")
            }
        }
    }

    private class PicSaver(
            private val item: DownloadItem,
            private val path: String
    ) : ObservableOnSubscribe<String> {
        /**
         * A path is emitted only when both the download and the copy succeed, and completing
         * without a value means PicUrlConsumer never runs.
         */
        override fun subscribe(emitter: ObservableEmitter<String>) {
            val file = ImageLoader.downloadFile(AppContext.getContext(), item
                    .picUrl)
            if (file != null) {
                Logger.debug(tag, "savePic ${file.absolutePath}")
                if (FileUtil.copyFile(file.absolutePath, path))
                    emitter!!.onNext(path)
            }
            emitter!!.onComplete()
        }
    }

    private class PicUrlConsumer(
            private val item: DownloadItem
    ) : Consumer<String> {
        override fun accept(t: String) {
            // Swaps the remote URL for the local copy, then saves the item record so the change
            // lasts.
            item.picUrl = t
            scheduleSave(item, getItemDir(item) + ".item.txt")
        }
    }
}
