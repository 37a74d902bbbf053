/*
 * Stacks one horizontal list per filter item and a final three-column grid of videos into a single
 * RecyclerView, each row being a nested RecyclerView from the same sublist layout. Filter rows get
 * a fresh VideoFilterAdapter every time they are bound. The grid row builds a
 * VideoListPortraitAdapter over the shared videos list. addVideos appends to that list and
 * notifies the grid's adapter if one exists, while clearVideos empties it and rebinds every row.
 */
package com.belrofen.module.video.play.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrofen.module.video.R
import com.belrofen.module.video.network.entity.VideoFiltersEntity
import com.belrofen.module.video.network.entity.VideoListEntity
import com.belrofen.module.video.play.ui.widgets.WrapGridLayoutManager

class VideoFilterAdapter2(
        private val context: Context,
        private val filters: List<VideoFiltersEntity.FilterItem>)
    : RecyclerView.Adapter<VideoFilterAdapter2.SubListViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Handed to the grid's adapter on bind; addVideos and clearVideos change this same list in
     * place.
     */
    private val videos : ArrayList<VideoListEntity.DataBean> = ArrayList()
    /**
     * Assigned only when the last row is bound; videos added before that bind are shown by it.
     */
    private lateinit var dataAdapter : VideoListPortraitAdapter

    override fun getItemCount(): Int {
        // 每个筛选项一行，最后一行为视频列表
        return filters.size + 1
    }

    override fun onBindViewHolder(holder: SubListViewHolder, position: Int) {
        // Positions below filters.size are filter rows and filters.size is the grid; with 2
        // filters, rows 0 and 1 are filters and row 2 is the grid.
        if (position < filters.size) {
                holder.recyclerView.adapter = VideoFilterAdapter(filters[position], context)
                holder.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        } else {
            // Every bind of the last row replaces dataAdapter, so later addVideos calls notify the
            // newest grid adapter.
            dataAdapter = VideoListPortraitAdapter(videos, context)
            holder.recyclerView.adapter = dataAdapter
            holder.recyclerView.layoutManager = WrapGridLayoutManager(context, 3)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubListViewHolder {
        return SubListViewHolder(inflater.inflate(R.layout.layout_sublist, parent, false))
    }

    /**
     * Only the first filter whose key matches is asked to check the value, and its answer is
     * returned; false when no key matches. Nothing is notified here.
     */
    fun setFilterItem(filter: String, value: String): Boolean {
        filters.forEach {
            if (it.key == filter) {
               return it.setItemChecked(value)
            }
        }
        return false
    }

    fun addVideos(videos: List<VideoListEntity.DataBean>) {
        // The inserted range begins at the old size: 10 existing plus 5 new notifies positions 10
        // to 14.
        val start = this.videos.size
        val count = videos.size
        this.videos.addAll(videos)
        // The check avoids reading the lateinit before the grid row exists, which would throw.
        if (::dataAdapter.isInitialized) dataAdapter.notifyItemRangeInserted(start, count)
    }

    fun clearVideos() {
        this.videos.clear()
        // Rebinding the grid row gives it a new adapter over the now-empty list.
        this.notifyDataSetChanged()
    }

    class SubListViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val recyclerView : RecyclerView = itemView.findViewById(R.id.list)
    }
}
