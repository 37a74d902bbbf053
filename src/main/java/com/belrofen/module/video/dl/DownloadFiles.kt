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
import com.umeng.socialize.utils.ContextUtil
import f.a.c0.b_2
import f.a.k_2
import f.a.l
import f.a.m
import f.a.p
import f.a.u.c.a_2
import f.a.x.d_2
import f.a.x.e_2
import f.a.x.g_2
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * All file writes and deletes go through one worker thread, so they run one at a time in the order
 * they were posted.
 */
object DownloadFiles {

    private val tag = DownloadFiles::class.java.simpleName

    private var dirPath = FileUtil.getAppFilesDir() +
            File.separator + "dl" + File.separator
    private val workerThread = HandlerThread(tag)
    private val pending = ConcurrentHashMap<String, Runnable>()

    private val handler: Handler

    init {
        workerThread.start()
        handler = Handler(workerThread.looper)
        // The directory is chosen once, at first use, and is not checked again later.
        val dirPath1 = FileUtil.getAppDir() + File.separator + "dl" + File.separator
        // fall back to the app dir when the files dir has no downloads yet
        if (!File(dirPath).exists()) {
            dirPath = dirPath1
        }
    }

    /**
     * For seg 2 this gives dirPath + md5(name) + "/2/". Callers append ".item.txt" or ".pic.jpg"
     * to it, so those files sit inside that directory.
     */
    private fun buildItemDir(file: String, seg: Int): String {
        val filePath = dirPath + Md5Util.md5String(file) +
                File.separator + seg + File.separator
        return filePath
    }

    private fun scanFiles(file: File, fileName: String): k_2<String> {
        return if (file.isDirectory)
            // listFiles() returns null when the directory cannot be read, and the !! then throws.
            k_2.a(*file.listFiles()!!)
                    .a(ChildFilesMapper(fileName))
        else
            k_2.b(file)
                    .a(NameMatchFilter(file, fileName))
                    .c(RecoverPathMapper(file))
    }

    private fun fetchFiles(file: File, fileName: String,
                           observer: p<String>) {
        // A missing root completes with no values instead of failing.
        val flow = if (!file.exists()) {
            k_2.a(EmptyEmitter)
        } else {
            k_2.b(file)
                    .a(FileFinderMapper(fileName))
        }

        flow.b(b_2.a())
                .a(a_2.a())
                .a(observer)
    }

    fun listItems(observer: p<String>) {
        fetchFiles(File(dirPath), ".item.txt", observer)
    }

    fun listTasks(dir: String, observer: p<String>) {
        fetchFiles(File("$dir.task.txt"), ".task.txt", observer)
    }

    fun removeItemDir(item: DownloadItem) {
        handler.post(DeleteDirTask(item))
    }

    fun scheduleSave(o: Any, file: String) {
        val key = when (o) {
            is DownloadItem -> {
                "item_${o.episodeId}"
            }
            else -> {
                "task_${(o as DownloadTask).id}"
            }
        }

        // Only one save per key is queued at a time. A later call is dropped because the queued
        // task serializes the same object when it runs, so it still writes the newest field
        // values.
        if (pending.containsKey(key)) return
        val runnable = SaveTask(o, key, file)
        pending[key] = runnable
        handler.post(runnable)
    }

    fun getItemDir(item: DownloadItem): String {
        return buildItemDir(item.name, item.seg)
    }

    /**
     * Queued saves are removed before the delete is posted, so they cannot recreate files
     * afterwards. A save that is already running is not stopped.
     */
    fun cancelItem(item: DownloadItem) {
        val key1 = "item_${item.episodeId}"
        if (pending.containsKey(key1)) {
            handler.removeCallbacks(pending[key1])
            pending.remove(key1)
        }

        val key2 = "task_${item.episodeId}"
        if (pending.containsKey(key2)) {
            handler.removeCallbacks(pending[key2])
            pending.remove(key2)
        }

        handler.post(DeleteItemTask(item))
    }

    @SuppressLint("CheckResult")
    fun downloadPic(item: DownloadItem) {
        val file = getItemDir(item) + ".pic.jpg"

        // A picture already on disk is never downloaded again.
        if (File(file).exists()) return

        k_2.a(PicSaver(item, file))
                .b(b_2.a())
                .a(a_2.a())
                .a(PicUrlConsumer(item))
    }

    private object EmptyEmitter : m<String> {
        override fun subscribe(emitter: l<String>?) {
            emitter!!.a()
        }
    }

    private class FileFinderMapper(
            private val fileName: String
    ) : e_2<File, k_2<String>> {
        override fun apply(t: File): k_2<String> {
            return scanFiles(t, fileName)
        }
    }

    private class ChildFilesMapper(
            private val fileName: String
    ) : e_2<File, k_2<String>> {
        override fun apply(t: File): k_2<String> {
            return scanFiles(t, fileName)
        }
    }

    private class RecoverPathMapper(
            private val source: File
    ) : e_2<File, String> {
        override fun apply(t: File): String {
            Logger.debug(tag, "recovering ${source.absolutePath}")
            return FileUtil.readFile(t.absolutePath)
        }
    }

    private class NameMatchFilter(
            private val file: File,
            private val name: String
    ) : g_2<File> {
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

    private class DeleteDirTask(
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
            val dir = when (o) {
                is DownloadItem -> {
                    File(getItemDir(o))
                }
                else -> {
                    File((o as DownloadTask).path)
                }
            }
            // A missing directory means the item was deleted, so nothing is written.
            if (dir.exists()) {
                Logger.debug(tag, "saving $key in $dir")
                FileUtil.writeStringToPath(e.f.a.e_2().a(o),
                        path, true)
            } else {
                Logger.error(tag, "runnable invalid!! item may be deleted!")
            }
            // The key is cleared on both paths so that later saves for it can be queued again.
            pending.remove(key)
        }
    }

    private class PicSaver(
            private val item: DownloadItem,
            private val path: String
    ) : m<String> {
        override fun subscribe(emitter: l<String>?) {
            val file = ImageLoader.downloadFile(ContextUtil.getContext(), item
                    .picUrl)
            // The path is emitted only when the copy succeeds. The stream always completes, so the
            // consumer gets at most one value.
            if (file != null) {
                Logger.debug(tag, "savePic ${file.absolutePath}")
                if (FileUtil.copyFile(file.absolutePath, path))
                    emitter!!.a(path)
            }
            emitter!!.a()
        }
    }

    private class PicUrlConsumer(
            private val item: DownloadItem
    ) : d_2<String> {
        override fun accept(t: String) {
            // The remote URL is replaced by the local file path and then persisted.
            item.picUrl = t
            scheduleSave(item, getItemDir(item) + ".item.txt")
        }
    }
}
