/*
 * Shows discovered ClingDevice entries in a RecyclerView, one row per device labelled with its
 * friendly name, and reports taps to an optional DevicePickerListener by list position. The caller
 * owns the devices list and the listener. The adapter only reads the list, so changes to it must
 * be reported to the adapter from outside.
 */
package com.belrofen.module.video.play.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrofen.module.video.R
import com.belrofen.module.video.dlna.entity.ClingDevice
import com.belrofen.module.video.listener.DevicePickerListener

class AirPlayDeviceAdapter(
    private val devices: ArrayList<ClingDevice>,
    private var context: Context
) : RecyclerView.Adapter<AirPlayDeviceAdapter.DeviceViewHolder>() {

    /**
     * Null until setListener is called, and taps are ignored while it is null.
     */
    private var listener: DevicePickerListener? = null

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = devices[position].device
        holder.nameView.text = device.details.friendlyName

        // The position passed on is the one captured when this row was bound, and it indexes the
        // same devices list the caller holds.
        holder.itemView.setOnClickListener {
            if (getListener() != null) {
                getListener()!!.onDeviceSelected(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return devices.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.adapter_item_airplay_device, parent, false)
        return DeviceViewHolder(itemView)
    }


    fun getListener(): DevicePickerListener? {
        return listener
    }

    // Intentionally empty: the selected position is not tracked.
    fun setSelectedPosition(position: Int) {
    }

    fun setListener(listener: DevicePickerListener?) {
        this.listener = listener
    }

    class DeviceViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView

        init {
            nameView = itemView.findViewById<TextView>(R.id.tv_name)!!
        }
    }
}
