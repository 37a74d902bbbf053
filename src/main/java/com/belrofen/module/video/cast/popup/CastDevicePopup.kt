/*
 * Shows a right-anchored popup that lists cast devices from DlnaManager with a spinning refresh
 * icon. Tapping the icon restarts discovery and the spin. EventBus events refresh the list or stop
 * the spin. Picking a device closes this popup, hands the index to DlnaManager and opens DlnaPopup
 * at the view stored by showAnchored. unregisterEvents undoes the EventBus registration made in
 * initViews.
 */
package com.belrofen.module.video.cast.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrofen.lib.common.LibConfig
import com.belrofen.module.video.R
import com.belrofen.module.video.event.PlayerStateEvent
import com.belrofen.module.video.listener.DevicePickerListener
import com.belrofen.module.video.play.ui.adapters.AirPlayDeviceAdapter
import com.zyyoona7.popup.BasePopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CastDevicePopup(private val mContext: Context) : BasePopup<CastDevicePopup>(), DevicePickerListener {
    /**
     * One animation instance serves both the first spin and each refresh spin, so clearing it on
     * the button stops whichever is running.
     */
    private val rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate)
    private lateinit var airPlayDevicesAdapter: AirPlayDeviceAdapter
    private lateinit var mRefreshButton: ImageView
    private lateinit var upperView: View

    init {
        setContext(mContext)
    }

    /**
     * The spin is not stopped here; it keeps turning until a PlayerStateEvent with code 3 clears
     * it.
     */
    private fun startRefreshAnimation() {
        DlnaManager.instance.start()
        mRefreshButton.startAnimation(rotateAnimation)
    }

    /**
     * Without this, EventBus keeps a reference to the popup and keeps calling onMessageEvent after
     * it is gone.
     */
    fun unregisterEvents() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Requires showAnchored to have run first, because upperView is set only there and reading it
     * unset throws.
     */
    override fun onDeviceSelected(index: Int) {
        airPlayDevicesAdapter.setSelectedPosition(index)
        airPlayDevicesAdapter.notifyDataSetChanged()
        dismiss()
        DlnaManager.instance.selectDevice(index)
        DlnaPopup.create(mContext).showAt(upperView)
    }

    fun showAnchored(v: View) {
        upperView = v
        // Gravity.END with zero offsets places the popup at the end edge of the anchor's window
        // rather than beside the view itself.
        showAtLocation(v, Gravity.END, 0, 0)
    }

    override fun initViews(view: View, self: CastDevicePopup) {
        EventBus.getDefault().register(this)
        // The adapter is built from DlnaManager.instance.devices, and code 0 events redraw it.
        airPlayDevicesAdapter = AirPlayDeviceAdapter(DlnaManager.instance.devices, mContext)
        airPlayDevicesAdapter.setListener(this)
        val rvDevices = view.findViewById<RecyclerView>(R.id.rv_devices)
        rvDevices.layoutManager = LinearLayoutManager(mContext)
        rvDevices.adapter = airPlayDevicesAdapter

        mRefreshButton = view.findViewById(R.id.iv_refresh)
        // A linear interpolator keeps the rotation speed even instead of easing at each turn.
        rotateAnimation.interpolator = LinearInterpolator()
        // The icon spins on every open, but discovery is restarted only when the device list is
        // empty.
        mRefreshButton.startAnimation(rotateAnimation)
        mRefreshButton.setOnClickListener {
            startRefreshAnimation()
        }
        if (DlnaManager.instance.deviceCount == 0) {
            startRefreshAnimation()
        }
    }

    override fun initAttributes() {
        setContentView(R.layout.popup_dlna_dev_list, ViewGroup.LayoutParams.WRAP_CONTENT,
                (LibConfig.screenWidth * 4.5 / 5).toInt())
        setAnimationStyle(R.style.SlideInOutRight)
        setFocusAndOutsideEnable(true)
    }

    /**
     * Delivered on the main thread, as the adapter and view calls require; codes other than 0 and
     * 3 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PlayerStateEvent) {
        when (event.code) {
            0 -> {
                airPlayDevicesAdapter.notifyDataSetChanged()
            }
            3 -> {
                mRefreshButton.clearAnimation()
            }
        }
    }

    companion object Factory {
        fun create(mContext: Context): CastDevicePopup {
            return CastDevicePopup(mContext)
        }
    }

}
