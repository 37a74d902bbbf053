/*
 * Shows the episodes of a video as segment cells and highlights the one PlayController is playing.
 * The highlight is driven from outside. refreshSelection copies the current episode's seg into
 * selectedSeg and redraws the list. A tap only asks PlayController to restart at that position. So
 * after a tap, the highlight moves only when refreshSelection is called again.
 */
package com.belrofen.module.video.play.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.module.video.R;
import com.belrofen.module.video.R2;
import com.belrofen.module.video.network.entity.VideoDetailEntity;
import com.belrofen.module.video.playback.PlayController;

public class VideoEpisodeListAdapter extends RecyclerView.Adapter<VideoEpisodeListAdapter.ViewHolder> {

    /**
     * Held by reference. Positions in this array are the indices passed to
     * PlayController.restartEpisode.
     */
    private VideoDetailEntity.Episode[] episodes;
    // -1: not selected any
    private int selectedSeg = -1;

    public VideoEpisodeListAdapter(VideoDetailEntity.Episode[] episodes) {
        this.episodes = episodes;
    }

    /**
     * Reads PlayController.currentEpisode, so that must be set before this is called. A full
     * redraw happens only when the seg differs from the stored one: seg 3 followed by seg 3 again
     * does nothing.
     */
    public void refreshSelection() {
        int seg = PlayController.currentEpisode.seg;
        if(seg != selectedSeg) {
            selectedSeg = seg;
            this.notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoDetailEntity.Episode episode = episodes[position];
        final int seg = episode.seg;
        // segTitle is shown when present. Otherwise the seg number is shown, so seg 5 displays
        // "5".
        if (!TextUtils.isEmpty(episode.segTitle)) {
            holder.mSegText.setText(episode.segTitle);
        } else {
            holder.mSegText.setText(String.valueOf(seg));
        }

        // Both branches set visibility, so a recycled cell never keeps the tag of an earlier
        // episode.
        if (TextUtils.isEmpty(episode.tag)) {
            holder.mSegTag.setVisibility(View.GONE);
        } else {
            holder.mSegTag.setText(episode.tag);
            holder.mSegTag.setVisibility(View.VISIBLE);
        }

        // A non-empty localPath counts as downloaded and shows the downloaded flag.
        boolean downloaded = !TextUtils.isEmpty(episode.localPath);
        if(downloaded) {
            holder.mDlFlag.setBackgroundResource(R.drawable.ic_downloaded);
            holder.mDlFlag.setVisibility(View.VISIBLE);
        } else {
            holder.mDlFlag.setVisibility(View.GONE);
        }

        // Compares seg values rather than positions when choosing the playing style.
        if (selectedSeg == seg) {
            holder.itemView.setBackgroundResource(R.drawable.seg_bg_playing);
            holder.mSegText.setTextColor(LibConfig.context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.seg_bg_normal);
            holder.mSegText.setTextColor(LibConfig.context.getResources().getColor(R.color.text_little_black));
        }

        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time and checked against the array, because
            // getAdapterPosition returns -1 for a holder that is no longer bound to a position.
            int pos = holder.getAdapterPosition();
            if(pos >= 0 && pos < episodes.length) {
                PlayController.restartEpisode(pos);
            }
        });
    }


    @Override
    public int getItemCount() {
        return episodes.length;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(LibConfig.context).inflate(R.layout.video_seg_item, parent, false);
        return new ViewHolder(layout);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_video_seg)
        TextView mSegText;
        @BindView(R2.id.tv_video_seg_tag)
        TextView mSegTag;
        @BindView(R2.id.iv_flag_bg)
        ImageView mDlFlag;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
