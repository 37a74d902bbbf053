/*
 * Runs background video downloads as a foreground service, keeping every download item in one
 * shared map keyed by episode id that both the static helpers and the service instance read and
 * change. Callers add items or reload them from disk through the companion, which starts the
 * service with a numeric command. The service then starts WAIT items in ascending episode-id order
 * up to a concurrency limit and creates one download task per item. Progress, error and finish
 * callbacks from those tasks update the item, save it and post a change event. Finished or failed
 * tasks free a slot for the next WAIT item, and network changes move items between WAIT and
 * WAIT_WIFI.
 */
package com.belrofen.module.video.dl

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings

import androidx.core.app.NotificationCompat

import com.belrofen.lib.common.bus.events.NetworkChangedEvent
import com.belrofen.lib.common.util.AppContext
import com.belrofen.lib.common.util.Logger
import com.belrofen.lib.common.util.NetworkUtil
import com.belrofen.module.video.PlayerSettings
import com.belrofen.module.video.R
import com.belrofen.module.video.dl.entities.DownloadItem
import com.belrofen.module.video.dl.entities.IDownloadItem
import com.belrofen.module.video.dl.ui.MyDownloadedActivity
import com.belrofen.module.video.dl.ui.MyDownloadingActivity
import com.belrofen.module.video.entities.VideoParam
import com.belrofen.module.video.event.DownloadItemEvent
import com.belrofen.module.video.network.entity.VideoDetailEntity
import com.belrofen.module.video.parser.BaseParser
import com.belrofen.module.video.parser.JsParser
import com.belrofen.module.video.playback.PlayController

import com.google.gson.Gson

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.abs

class DownloadManagerService : Service(), DownloadListener {
    private val settings = PlayerSettings()
    /**
     * Read once when the service instance is built, so a changed setting takes effect only for a
     * later instance.
     */
    private var maxConcurrent = settings.getDlMaxThreads()

    companion object {

        @Volatile
        private var items = HashMap<Int, DownloadItem>()

        fun getItems() = items

        // An item is counted once for each listed state it equals. For example, with two LOADING
        // items and one WAIT_WIFI item, countItems(LOADING, WAIT_WIFI) gives 3.
        private fun countItems(vararg dLoads: VideoParam.DOWNLOAD): Int {

            var total = 0

            items.forEach {
                for (dLoad in dLoads) {
                    if (it.value.state == dLoad)
                        total++
                }
            }

            return total
        }

        // An episode with no entry in the map reports NONE.
        fun getState(episode: VideoDetailEntity.Episode): VideoParam.DOWNLOAD {
            val item = items.get(episode.id)

            if (item != null)
                return item.state

            return VideoParam.DOWNLOAD.NONE
        }

        private fun startServiceCommand(cmd: Int) {
            Intent(AppContext.get(), DownloadManagerService::class.java)
                    .also {
                        it.putExtra("cmd", cmd)

                        // On Android O and later the service is started as a foreground service,
                        // which onCreate satisfies by calling startForeground straight away.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            AppContext.get().startForegroundService(it)
                        else
                            AppContext.get().startService(it)
                    }
        }

        fun saveItem(item: DownloadItem) {
            DownloadFiles.scheduleSave(item, DownloadFiles.getItemDir(item) + ".item.txt")
        }

        // The item is stored in the map and on disk as WAIT even when the network is not allowed.
        // In that case no command is sent, so the item waits until a network change or a later
        // command schedules it.
        fun addItem(rawItem: IDownloadItem, o: Any, parserClass: String) {

            val item = rawItem.convertToItem(o)

            val canDL = PlayController.isNetworkAllowed()

            item.parserClass = parserClass

            item.state = VideoParam.DOWNLOAD.WAIT
            DownloadItemEvent.postChanged(item)
            DownloadFiles.createItemDir(item)
            DownloadFiles.downloadPic(item)
            items.put(item.episodeId, item)
            // 如果是wifi，需要检查一遍下载任务
            if (canDL)
                startServiceCommand(1)
        }

        fun loadFromDisk() {
            val cb = object : Observer<String> {
                override fun onComplete() {
                    // LOADING items are counted together with WAIT items because command 2
                    // restarts downloads that were running when they were saved.
                    val count = countItems(VideoParam.DOWNLOAD.WAIT, VideoParam.DOWNLOAD.LOADING)

                    Logger.i("DownloadManagerService", "recovered from disk: $count items in wait")

                    if (PlayController.isNetworkAllowed() && count > 0)
                        startServiceCommand(2)
                }

                override fun onSubscribe(d: Disposable) {
                    // Clears the map before the first entry arrives, so a reload replaces the
                    // earlier contents instead of merging with them.
                    items.clear()
                }

                override fun onNext(json: String) {
                    try {
                        val item = Gson().fromJson(json, DownloadItem::class.java)
                        if (item != null)
                            // Items are keyed by episodeId; an entry that fails to parse is passed
                            // to onError and skipped, and the rest still load.
                            items[item.episodeId] = item
                    } catch (e: Exception) {
                        onError(e)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            }
            DownloadFiles.listItems(cb)
        }
    }

    private val binder = MyBinder(this)

    class MyBinder(val service: DownloadManagerService) : Binder()

    class DownloadServiceConnection : ServiceConnection {

        var service: DownloadManagerService? = null
            private set

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // The cast only holds for the local MyBinder that onBind returns.
            service = (binder as MyBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    private fun buildNotification(text: String, toPage: Intent, icon: Int, progress: Boolean, requestCode: Int = 0): Notification {

        val man = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is "dltrue" for ongoing progress notifications and "dlfalse" for
            // finished ones. The progress channel has its sound removed, so progress updates play
            // no sound.
            NotificationChannel("dl$progress", "dlNotify", NotificationManager.IMPORTANCE_DEFAULT)
                    .also { chan ->
                        chan.enableLights(false)
                        chan.enableVibration(false)
                        if (progress)
                            chan.setSound(null, null)

                        man?.createNotificationChannel(chan)
                    }
        }

        // A notification that opens its own page passes its own request code, so a later one
        // does not overwrite the extras its pending intent carries.
        val pendingIntent = PendingIntent.getActivity(this, requestCode, toPage, PendingIntent.FLAG_UPDATE_CURRENT)

        return NotificationCompat.Builder(this, "dl$progress").apply {
            setContentTitle(text)
            setContentText("点击查看详情")
            // Progress notifications stay ongoing and are not cancelled on tap, while finish
            // notifications can be dismissed and play the default sound.
            setOngoing(progress)
            setAutoCancel(!progress)
            setWhen(System.currentTimeMillis())
            setSmallIcon(icon)
            if (!progress)
                setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            setContentIntent(pendingIntent)
        }.build()
    }

    private fun createParser(parserClass: String?): BaseParser {
        // A null class name falls back to JsParser. The named class is created by reflection, so
        // it needs a public no-argument constructor.
        return Class.forName(parserClass ?: JsParser::class.qualifiedName!!).newInstance() as BaseParser?
                ?: throw Exception("could not create parser")
    }

    private fun applyNetworkState(network: NetworkUtil.NetworkType) {

        if (PlayController.isNetworkAllowed()) {
            items.forEach {

                val item = it.value

                // Every item not finished or running goes back to WAIT, including ERROR and PAUSE
                // ones. Each waitItem call reruns scheduleTasks, which stops at maxConcurrent.
                if (item.state != VideoParam.DOWNLOAD.LOADED && item.state != VideoParam.DOWNLOAD.LOADING) // start all, even ERROR
                    waitItem(item)
            }
        } else {
            // With the network disallowed, running and waiting items become WAIT_WIFI and lose
            // their downloader. The member saveItem is used here, so listeners also get a change
            // event.
            items.forEach {
                val item = it.value

                if (item.state == VideoParam.DOWNLOAD.LOADING || item.state == VideoParam.DOWNLOAD.WAIT) {
                    item.state = VideoParam.DOWNLOAD.WAIT_WIFI
                    cancelDownloader(item)
                    saveItem(item)
                }
            }
        }
    }

    private fun resumeLoadingItems() {
        items.forEach {
            val item = it.value

            // Only items that were LOADING are restarted. The WAIT items they would otherwise
            // compete with are left for scheduleTasks.
            if (item.state == VideoParam.DOWNLOAD.LOADING)
                startDownload(item)
        }
    }

    private fun scheduleTasks() {

        var countStart = 0

        items.forEach {
            val item = it.value

            // WAIT_WIFI items take up slots just like LOADING ones. For example, with
            // maxConcurrent 2, one LOADING and one WAIT_WIFI item, nothing new starts.
            if (item.state == VideoParam.DOWNLOAD.WAIT_WIFI || item.state == VideoParam.DOWNLOAD.LOADING)
                countStart++
        }

        Logger.d("DownloadManagerService", "schedule task, $countStart running, max=$maxConcurrent")

        // Already at the limit, so the only action is refreshing the foreground count.
        if (countStart >= maxConcurrent) {
            updateForeground()
            return
        }

        // Sorting by episode id makes lower ids start first. For example, with max 3, one LOADING
        // item and WAIT ids 9, 2 and 5, ids 2 and 5 start and 9 stays WAIT.
        items.toSortedMap().forEach {
            val item = it.value

            if (item.state == VideoParam.DOWNLOAD.WAIT) {
                startDownload(item)
                Logger.d("DownloadManagerService", "start new task")
                countStart++
            }

            if (countStart >= maxConcurrent)
                // This return leaves scheduleTasks itself, because the inline forEach allows a
                // non-local return. The stop check below is then skipped.
                return
        }

        // Nothing is running or startable, so the service stops even if PAUSE or ERROR items
        // remain in the map.
        if (countStart == 0) {
            Logger.d("DownloadManagerService", "no any task, exit")
            stopSelf()
        }
    }

    private fun updateForeground() {
        val totalDLing = countItems(VideoParam.DOWNLOAD.LOADING, VideoParam.DOWNLOAD.WAIT_WIFI)
        if (totalDLing > 0) {
            val intent = Intent(this@DownloadManagerService, MyDownloadingActivity::class.java)
            // Uses the same notification id as onCreate, so this replaces the initial
            // notification. The text shows active items over all unfinished ones: two LOADING, one
            // WAIT_WIFI, one WAIT and one PAUSE show "3 / 5". When nothing is active, the previous
            // notification stays.
            startForeground(1, buildNotification("后台缓存中 $totalDLing / ${totalDLing + countItems(VideoParam.DOWNLOAD.WAIT, VideoParam.DOWNLOAD.PAUSE)}", intent, R.drawable.ic_downloading, true))
        }
    }

    /**
     * Unlike the companion saveItem, this version also posts a change event.
     */
    private fun saveItem(item: DownloadItem) {
        DownloadFiles.scheduleSave(item, DownloadFiles.getItemDir(item) + ".item.txt")
        DownloadItemEvent.postChanged(item)
    }

    override fun onStateChanged(taskId: Int) {
    }

    override fun onProgress(taskId: Int, cached: Long, total: Long, percent: Float) {
        items[taskId]?.let {
            // Updates that move progress by less than 0.1 are dropped entirely, so the sizes are
            // not refreshed either. For example, a move from 42.05 to 42.12 is not saved.
            if (abs(it.progress - percent) < 0.1f)
                return
            it.cachedSize = cached
            it.totalSize = total
            it.progress = percent

            saveItem(it)
        }
    }

    override fun onError(taskId: Int, message: String) {

        Logger.d("DownloadManagerService", "onFailure $message")

        items[taskId]?.let {

            // Cancels the task before marking ERROR. scheduleTasks then gives the freed slot to
            // the next WAIT item.
            cancelDownloader(it)
            it.state = VideoParam.DOWNLOAD.ERROR

            saveItem(it)
            scheduleTasks()
        }
    }

    public fun cancelDownloader(item: DownloadItem) {
        // When no downloader is set, this only clears the field.
        item.downloader?.cancel()
        item.downloader = null
    }

    /**
     * The map's own instance is used and cancelled. reCountTasks chooses between refilling slots
     * and only refreshing the notification count. An item not in the map is ignored.
     */
    fun removeItem(item: DownloadItem, reCountTasks: Boolean) {

        items[item.episodeId]?.let {

            cancelDownloader(it)

            items.remove(it.episodeId)

            DownloadFiles.cancelItem(it)

            if (reCountTasks)
                scheduleTasks()
            else
                updateForeground()
        }
    }

    override fun onFinished(taskId: Int, fileName: String) {

        items[taskId]?.let {

            cancelDownloader(it)
            // The listener supplies the final file name. Progress is forced to 100 whatever the
            // last reported value was.
            it.progress = 100f
            it.state = VideoParam.DOWNLOAD.LOADED
            it.fileName = fileName

            saveItem(it)
            DownloadItemEvent.postFinished(it)

            val title = if (it.seg > 0) "${it.name} 第${it.seg}集" else it.name

            val intent = Intent(this, MyDownloadedActivity::class.java)
            intent.putExtra("videoId", it.videoId)
            intent.putExtra("title", title)

            // The episode id serves as both request code and notification id, so each finished
            // episode gets its own notification and its own intent extras.
            val notification = buildNotification("$title 下载完成", intent, R.drawable.ic_downloaded, false, it.episodeId)
            val man = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            man?.notify(it.episodeId, notification)

            scheduleTasks()
        }
    }

    fun startDownload(item: DownloadItem) {

        // A cancelled downloader does not count as running, so the item can be restarted over it.
        if (item.downloader != null && !item.downloader!!.isCancelled) {
            Logger.d("DownloadManagerService", "${item.episodeId} has downloading, skip")
            return
        }

        // LOADING is saved before the task starts, so a reload from disk treats the item as
        // interrupted and command 2 resumes it.
        item.state = VideoParam.DOWNLOAD.LOADING

        // createParser can throw here, before the downloader is created, leaving the item saved as
        // LOADING with no task.
        item.baseParser = createParser(item.parserClass)

        saveItem(item)

        val context = AppContext.getContext()
        // The service passes itself as the listener, so progress, error and finish callbacks come
        // back to the methods above with the episode id as task id.
        item.downloader = HlsDownloadTask(context, item, this)
        item.downloader?.start()

        updateForeground()
    }

    fun pauseItem(item: DownloadItem) {
        // The downloader is cancelled and the item saved as PAUSE. scheduleTasks then fills the
        // freed slot.
        item.state = VideoParam.DOWNLOAD.PAUSE
        cancelDownloader(item)

        saveItem(item)
        scheduleTasks()
    }

    fun waitItem(item: DownloadItem) {
        // The WAIT state is not saved here. It is written to disk only when scheduleTasks starts
        // the item.
        item.state = VideoParam.DOWNLOAD.WAIT

        scheduleTasks()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        Logger.d("DownloadManagerService", "created")

        val intent = Intent(this, MyDownloadingActivity::class.java)

        // Promotes the service to foreground immediately on creation, before any command is
        // handled.
        startForeground(1, buildNotification("后台缓存服务", intent, R.drawable.ic_downloading, true))

        // Guards against registering twice, which EventBus rejects.
        if (EventBus.getDefault().isRegistered(this)) {
            return
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        Logger.d("DownloadManagerService", "stopped")

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Sticky delivery means that, if a network event was posted earlier, the last one reaches the
     * service as soon as it registers, so the network state is applied on creation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(it: NetworkChangedEvent) {
        applyNetworkState(it.state)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A null intent comes from the system restarting the sticky service. No command is run
        // then.
        intent
                ?: return START_STICKY

        // A missing extra reads as 0, which matches no branch.
        val cmd = intent.getIntExtra("cmd", 0)

        Logger.d("DownloadManagerService", "got cmd $cmd")

        // 1: schedule waiting tasks, 2: resume tasks recovered from disk
        when (cmd) {
            1 -> {
                scheduleTasks()
            }
            2 -> {
                // Resumed LOADING items already count as running, so scheduleTasks only fills the
                // slots that remain.
                resumeLoadingItems()
                scheduleTasks()
            }
        }

        return START_STICKY
    }
}
