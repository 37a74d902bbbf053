/*
 * Shows episodes as numbered cells and keeps its own selection. Tapping a cell that is not already
 * selected records its seg, tells the listener, and redraws every cell. No outside call is needed
 * to move the highlight.
 */
package com.belrofen.module.video.play.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.module.video.R;
import com.belrofen.module.video.R2;
import com.belrofen.module.video.network.entity.VideoDetailEntity;

public class VideoPlotListAdapter extends RecyclerView.Adapter<VideoPlotListAdapter.ViewHolder> {
    private VideoDetailEntity.Episode[] episodes;

    /**
     * Called once per change of selection, with the tapped episode. Tapping the already selected
     * seg does not call it.
     */
    public interface OnEpisodeSelectListener {
        void onEpisodeSelected(VideoDetailEntity.Episode episode);
    }

    // -1: not selected any
    private int selectedSeg = -1;
    /**
     * Optional. When it is null, taps still move the highlight.
     */
    private OnEpisodeSelectListener listener = null;

    public VideoPlotListAdapter(VideoDetailEntity.Episode[] episodes) {
        this.episodes = episodes;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int seg = episodes[position].seg;
        // Shows the bare seg number, so seg 7 displays "7".
        holder.mSegText.setText("" + seg);

        if (selectedSeg == seg) {
            holder.itemView.setBackgroundResource(R.drawable.seg_bg_playing);
            holder.mSegText.setTextColor(LibConfig.context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.seg_bg_normal);
            holder.mSegText.setTextColor(LibConfig.context.getResources().getColor(R.color.text_little_black));
        }

        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // Ignores taps on holders whose position is -1 or outside the array.
            if(pos < 0 || pos >= episodes.length)
                return;
            VideoDetailEntity.Episode episode = episodes[pos];
            if(selectedSeg == episode.seg)
                return;
            // The order is: record the selection, notify the listener, then redraw all cells so
            // that the old and new cells swap styles.
            selectedSeg = episode.seg;
            if(listener != null) {
                listener.onEpisodeSelected(episode);
            }
            notifyDataSetChanged();
        });
    }


    public void setListener(OnEpisodeSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return episodes.length;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same video_seg_item row as VideoEpisodeListAdapter, so the holder binds only
        // its tv_video_seg view.
        View layout = LayoutInflater.from(LibConfig.context).inflate(R.layout.video_seg_item, parent, false);
        return new ViewHolder(layout);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_video_seg)
        TextView mSegText;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
