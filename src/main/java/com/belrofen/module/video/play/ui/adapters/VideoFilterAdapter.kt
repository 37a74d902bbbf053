/*
 * Lists the values of one filter group as tappable labels and highlights the checked ones. A tap
 * asks the FilterItem to check that value. When the FilterItem reports a change, the adapter posts
 * a HeadersEvent on the default EventBus that maps the filter's key to the chosen value, so
 * subscribers elsewhere can react.
 */
package com.belrofen.module.video.play.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrofen.module.video.R
import com.belrofen.module.video.event.HeadersEvent
import com.belrofen.module.video.network.entity.VideoFiltersEntity
import org.greenrobot.eventbus.EventBus

class VideoFilterAdapter constructor(
        private var filter: VideoFiltersEntity.FilterItem, private var context: Context
) : RecyclerView.Adapter<VideoFilterAdapter.FilterViewHolder>() {

    /**
     * Taken from filter.vals once at construction, and the checked flag of each item is read again
     * on every bind.
     */
    private val values: List<VideoFiltersEntity.FilterValueItem> = filter.vals

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {

        val item = values[position]
        holder.nameView.text = item.name
        holder.nameView.setOnClickListener(View.OnClickListener {
            // This handler refreshes no rows itself, so the new checked styling appears only when
            // the rows are bound again.
            if (filter.setItemChecked(item)) {

                val headers = mapOf(filter.key to item.`val`)
                EventBus.getDefault().post(HeadersEvent(headers, false))
            }
        })
        // Both branches set the background and the text colour, so a recycled row never keeps
        // another value's styling.
        if (values[position].checked) {
            holder.nameView.setBackgroundResource(R.drawable.seg_tab_bg)
            holder.nameView.setTextColor(context.resources.getColor(R.color.white))
        } else {
            holder.nameView.background = null
            holder.nameView.setTextColor(context.resources.getColor(R.color.colorPrimary))
        }
    }

    override fun getItemCount(): Int {
        return values.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(this.context).inflate(R.layout.video_filter_item, null)
        return FilterViewHolder(view)
    }

    class FilterViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {

        @get:JvmName("getNameView")
        val nameView: TextView

        init {
            nameView = view.findViewById<TextView>(R.id.name)!!
        }
    }
}
