/*
 * Shows one day's scheduled videos. Each row has a poster, a title, a genre and an episode status
 * line, and tapping a row opens VideoDetailActivity for that video. The adapter owns its list:
 * setData replaces the contents and addData appends to them. The past flag, fixed at construction,
 * picks the status wording for every row.
 */
package com.belrofen.ustv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.lib.common.image.ImageLoader;
import com.belrofen.module.video.network.entity.VideoListEntity;
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity;
import com.belrofen.ustv.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleVideoAdapter extends RecyclerView.Adapter<ScheduleVideoAdapter.VideoViewHolder> {

    /**
     * The adapter's own list; setData and addData copy elements into it rather than keeping the
     * caller's list.
     */
    private List<VideoListEntity.DataBean> beans = new ArrayList<>();
    private Context context;
    /**
     * Fixed for the adapter's lifetime, so every row takes the same branch in onBindViewHolder.
     * The grey colour set on past rows therefore never needs resetting on recycled views.
     */
    private boolean isPast;  // 日期是否是过去的日子

    ScheduleVideoAdapter(Context context, boolean pastDate) {

        this.context = context;
        this.isPast = pastDate;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {

        VideoListEntity.DataBean datum = beans.get(position);
        ImageLoader.load(context, holder.poster, datum.pic_v);
        holder.title.setText(datum.title);
        holder.genre.setText(datum.genre);
        if (isPast) {
            // Past days say that episode latest has been updated, shown in grey; other days say
            // that it will be updated.
            holder.status.setText("第" + datum.latest + "集已更新");
            holder.status.setTextColor(context.getResources().getColor(R.color.colorGrey));
        } else {
            holder.status.setText("第" + datum.latest + "集将更新");
        }

        // datum is captured on each bind, so a recycled row's listener opens the video currently
        // shown in that row.
        holder.root.setOnClickListener(v -> VideoDetailActivity.start(context, datum));
    }

    void setData(List<VideoListEntity.DataBean> newData) {

        beans.clear();
        beans.addAll(newData);
        // notifyDataSetChanged redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    void addData(List<VideoListEntity.DataBean> more) {
        beans.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(context).inflate(R.layout.item_schedule, parent, false);

        // The view ids are passed in, so the holder looks up its views once here rather than on
        // every bind.
        return new VideoViewHolder(root, R.id.ivPoster, R.id.tvTitle, R.id.tvGenre, R.id.tvStatus);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private ImageView poster;
        private TextView title;
        private TextView genre;
        private TextView status;

        VideoViewHolder(View itemView, int posterId, int titleId, int genreId, int statusId) {
            super(itemView);
            root = itemView;
            poster = itemView.findViewById(posterId);
            title = itemView.findViewById(titleId);
            genre = itemView.findViewById(genreId);
            status = itemView.findViewById(statusId);
        }
    }
}
