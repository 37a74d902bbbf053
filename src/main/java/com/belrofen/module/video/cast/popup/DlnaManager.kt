/*
 * Runs DLNA casting as a process-wide singleton: it finds renderers through a bound UPnP service,
 * keeps the chosen one, sends it a media URL and polls its playback position. The lifecycle
 * expects register() first to store the Context and receiver, then start() to bind the service and
 * begin discovery, and release() to undo both. Registry callbacks fill the devices list, and a
 * successful setUri starts a Handler loop that queries position about once a second until stop()
 * or release() clears its messages. Every state change is published through PlayerStateEvent
 * rather than returned to callers.
 */
package com.belrofen.module.video.cast.popup

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.belrofen.lib.common.util.Logger
import com.belrofen.module.video.dlna.service.ClingUpnpService
import com.belrofen.module.video.dlna.service.manager.ClingUpnpServiceManager
import com.belrofen.module.video.dlna.service.manager.RegistryListener
import com.belrofen.module.video.dlna.DlnaActions
import com.belrofen.module.video.dlna.control.AvTransportController
import com.belrofen.module.video.dlna.control.callback.ControlCallback
import com.belrofen.module.video.dlna.control.callback.PositionListener
import com.belrofen.module.video.dlna.entity.ActionResult
import com.belrofen.module.video.dlna.entity.ClingDevice
import com.belrofen.module.video.dlna.entity.ClingPositionResponse
import com.belrofen.module.video.dlna.entity.DeviceEntity
import com.belrofen.module.video.dlna.entity.DlnaEngine
import com.belrofen.module.video.dlna.listener.DeviceListener
import com.belrofen.module.video.dlna.listener.DeviceRegistry
import com.belrofen.module.video.event.PlayerStateEvent
import com.belrofen.module.video.playback.PlayController

class DlnaManager {
    private val tag = DlnaManager::class.java.simpleName
    /**
     * Message code shared by the polling loop: queryPosition, the setUri callback and seek all
     * send it, and the Handler callback only acts on this value.
     */
    private val what = 1

    private val deviceRegistry = DeviceRegistry()
    /**
     * Filled only by the registry listener below and emptied by start() and release();
     * selectDevice indexes into it, so an index must be read against the current contents.
     */
    val devices = ArrayList<ClingDevice>()
    private val receiver = PlaybackReceiver()
    private var context: Context? = null
    private val controller = AvTransportController()

    /**
     * Only cleared here, by the seek callbacks; while it is true each position reply is ignored so
     * the progress bar is not moved back during a seek.
     */
    var seeking = false

    // The chosen device itself, so devices leaving or a rescan do not move the choice.
    private var selectedDevice: ClingDevice? = null

    /**
     * Throws NullPointerException until selectDevice() picks a device.
     */
    private val currentDevice: ClingDevice
        get() = selectedDevice!!

    // Friendly name of the selected device
    val deviceName: String
        get() {
            val device = currentDevice.device
            return device.details.friendlyName
        }

    // Number of discovered devices
    val deviceCount: Int
        get() = devices.size

    init {
        deviceRegistry.addListener(object : DeviceListener {
            override fun onDeviceAdded(device: DeviceEntity<*>?) {
                Logger.d(tag, "onDeviceAdded = $device")
                // A null or non-ClingDevice argument makes this cast throw; duplicates are not
                // checked, so the same device added twice appears twice in the list.
                devices.add(device as ClingDevice)
                PlayerStateEvent.postDevicesChanged()
            }

            override fun onDeviceRemoved(device: DeviceEntity<*>?) {
                Logger.d(tag, "onDeviceRemoved = $device")
                // Removal uses equals(), so it removes only the first matching entry.
                devices.remove(device)
                PlayerStateEvent.postDevicesChanged()
            }
        })
    }

    /*
    * bind UpnpService
    */
    private val connection = object : ServiceConnection {
        // Wires the bound service into the manager singleton and attaches deviceRegistry to its
        // registry, so discovery results reach the devices list only after this runs.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Logger.d(tag, "mUpnpServiceConnection onServiceConnected")
            val binder = service as ClingUpnpService.LocalBinder
            val upnpService = binder.getService()

            val clingUpnpServiceManager = ClingUpnpServiceManager.getInstance()
            clingUpnpServiceManager.setUpnpService(upnpService)
            clingUpnpServiceManager.addRegistryListener(RegistryListener())
            clingUpnpServiceManager.registry.addListener(deviceRegistry)
            clingUpnpServiceManager.start()
        }

        // Only drops the manager's service reference; deviceRegistry stays attached and devices is
        // not cleared here.
        override fun onServiceDisconnected(name: ComponentName?) {
            Logger.d(tag, "mUpnpServiceConnection onServiceDisconnected")
            ClingUpnpServiceManager.getInstance().setUpnpService(null)
        }
    }

    private fun bindService() {
        val intent = Intent(context, ClingUpnpService::class.java)
        // Throws NullPointerException if register() has not been called or release() has nulled
        // the context.
        context!!.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    private fun unbindService() {
        try {
            // Context.unbindService throws IllegalArgumentException when the connection is not
            // bound, which is expected on the first start() or after a release.
            context?.unbindService(connection)
        } catch (ignore: IllegalArgumentException) {
        }
    }

    /**
     * Must run before start(), since binding reads the stored context; release() unregisters the
     * same receiver.
     */
    fun register(context: Context) {
        this.context = context

        val intentFilter = IntentFilter()
        intentFilter.addAction(DlnaActions.ACTION_PAUSED)
        intentFilter.addAction(DlnaActions.ACTION_PLAYING)
        context.registerReceiver(receiver, intentFilter)
    }

    fun selectDevice(index: Int) {
        // Stores the device object, not the index; an index outside devices throws
        // IndexOutOfBoundsException.
        selectedDevice = devices[index]
        PlayController.finished = true
        PlayerStateEvent.postDeviceSelected()
    }

    fun start() {
        devices.clear()
        // Unbinding first makes a repeated start() rebind instead of stacking a second connection.
        unbindService()
        bindService()
        handler.removeCallbacks(refreshTask)
        // Any earlier timeout is cancelled, so after 10 seconds only one search-timeout event is
        // posted per start() call.
        handler.postDelayed(refreshTask, 10_000)
        PlayerStateEvent.postDevicesChanged()
    }

    fun stop() {
        controller.stop(null)
        // Removing every message and callback stops both the position polling and a pending search
        // timeout.
        handler.removeCallbacksAndMessages(null)
        PlayController.finished = false
        PlayerStateEvent.postCastStopped()
    }

    fun pause() {
        controller.pause(null)
    }

    fun resume() {
        controller.resume(null)
    }

    fun release() {
        try {
            devices.clear()
            handler.removeCallbacksAndMessages(null)
            ClingUpnpServiceManager.getInstance()?.release()
            DlnaEngine.getInstance()?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even if a release call above throws, so the service is unbound and the receiver
            // unregistered in every case; after this, register() is needed before start() again.
            unbindService()
            context?.unregisterReceiver(receiver)
            context = null
        }
    }

    /***播放相关 */
    private var trackDuration: Long = 0

    /**
     * Bound to the looper of the thread that builds the singleton, so the first access to instance
     * must come from a thread with a Looper or this throws.
     */
    private val handler = Handler(Looper.myLooper()!!) { msg ->
        when (msg!!.what) {
            what -> {
                queryPosition()
                return@Handler true
            }
        }
        false
    }

    // Queries the playback position and schedules the next query in one second
    private fun queryPosition() {
        controller.getPositionInfo(object : PositionListener {
            override fun onSuccess(result: ActionResult<*>?) {}
            override fun onPosition(result: ActionResult<*>?) {
                if (seeking) {
                    return
                }
                val response = result as ClingPositionResponse
                val currentTime = response.response.trackElapsedSeconds
                // The first reply after play() that has a known duration jumps once to the
                // episode's seekStartTime; trackDuration becomes nonzero right after, so later
                // replies skip this branch.
                if (trackDuration == 0L) {
                    if (response.response.trackDurationSeconds > 0) {
                        if (PlayController.currentEpisode.seekStartTime > 0) {
                            controller.seek(PlayController.currentEpisode.seekStartTime.toInt(), null)
                        }
                    }
                }
                trackDuration = response.response.trackDurationSeconds
                PlayerStateEvent.postProgress(currentTime, trackDuration)
            }

            override fun onFailure(result: ActionResult<*>?) {}
        })
        // Rescheduled right away, not from the callbacks, so polling continues at a one-second
        // pace even when a query fails or is ignored while seeking.
        handler.sendEmptyMessageDelayed(what, 1000)
    }

    private val setUriCallback: ControlCallback<Any?> = object : ControlCallback<Any?> {
        override fun onSuccess(result: ActionResult<Any?>?) {
            PlayerStateEvent.postSetUriSuccess()
            handler.sendEmptyMessage(what)
        }

        // On failure the manager gets the stored context again and nothing is polled; callers only
        // learn of it through the posted event.
        override fun onFailure(result: ActionResult<Any?>?) {
            val clingUpnpServiceManager = ClingUpnpServiceManager.getInstance()
            clingUpnpServiceManager.setContext(context)
            clingUpnpServiceManager.bindContext(context)
            PlayerStateEvent.postSetUriFailure()
        }
    }

    private val refreshTask = Runnable {
        PlayerStateEvent.postSearchTimeout()
    }

    /**
     * Resetting trackDuration re-arms the one-time resume seek in queryPosition; it throws if no
     * device has been selected.
     */
    fun play(url: String) {
        trackDuration = 0

        val clingUpnpServiceManager = ClingUpnpServiceManager.getInstance()
        clingUpnpServiceManager.setDevice(instance.currentDevice)

        controller.setUri(url, setUriCallback)
    }

    fun seek(value: Int) {
        // Scaled from the last polled duration: value 50 with trackDuration 120 gives 50 * 120 *
        // 10 = 60000; before the first position reply trackDuration is 0, so every value gives 0.
        val position = value * trackDuration * 10
        handler.removeMessages(what)
        // Polling is paused for the seek and resumes 3 seconds after either callback, with seeking
        // cleared in both cases.
        controller.seek(position.toInt(), object : ControlCallback<Any?> {
            override fun onSuccess(result: ActionResult<Any?>?) {
                seeking = false
                handler.sendEmptyMessageDelayed(what, 3000)
            }

            override fun onFailure(result: ActionResult<Any?>?) {
                seeking = false
                handler.sendEmptyMessageDelayed(what, 3000)
            }
        })
    }

    private inner class PlaybackReceiver : BroadcastReceiver() {
        /**
         * Maps the two registered actions to renderer events; any other action is only logged, and
         * a null action throws at the log line.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Logger.d(tag, "Receive playback intent:${action!!}")
            if (action == DlnaActions.ACTION_PAUSED) {
                PlayerStateEvent.postRendererPaused()
            } else if (action == DlnaActions.ACTION_PLAYING) {
                PlayerStateEvent.postRendererPlaying()
            }
        }
    }

    companion object {
        /**
         * SYNCHRONIZED lazy means only one DlnaManager is ever built, on the first thread that
         * reads instance.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DlnaManager() }
        @JvmStatic
        val instance: DlnaManager
            get() = lazyInstance.value
    }
}
