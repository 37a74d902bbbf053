/*
 * Shows in-progress download items in a checkable list. onCreateViewHolder inflates the
 * downloading row and wraps it in a DownloadingViewHolder. onBindViewHolder then fills the poster,
 * title, state label and icon, cached size and progress from the DownloadItem at that position.
 * Because onBindViewHolder casts both the holder and the item, holders must come from this
 * adapter's onCreateViewHolder and the items list must hold DownloadItem objects. The checked and
 * unchecked drawables go to CheckableAdapter, whose own binding runs last.
 */
package com.belrofen.module.video.dl.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrofen.lib.common.adapter.CheckableAdapter;
import com.belrofen.lib.common.network.entity.CheckableBean;
import com.belrofen.lib.common.util.FileUtil;
import com.belrofen.lib.common.image.ImageLoader;
import com.belrofen.module.video.R;
import com.belrofen.module.video.dl.entities.DownloadItem;

import java.util.List;

public class DownloadingItemAdapter extends CheckableAdapter {

    public DownloadingItemAdapter(List<CheckableBean> datas, Context context) {
        super(datas, context, R.drawable.ic_check_on, R.drawable.ic_check_off);
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.downloading_item_info, parent, false);
        // The view ids are passed in the exact order of the DownloadingViewHolder constructor
        // parameters; swapping two of them would bind the wrong view to a field.
        return new DownloadingViewHolder(itemView, R.id.check_box, R.id.video_picture, R.id.video_name, R.id.tv_cached, R.id.tv_state, R.id.tv_progress, R.id.download_seekbar, R.id.download_btn);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        DownloadingViewHolder viewHolder = (DownloadingViewHolder) holder;
        int stateIconResId;
        int stateResId;
        DownloadItem item = (DownloadItem) items.get(position);
        ImageLoader.loadHorizontalPoster(mContext, viewHolder.pictureView, item.getPicUrl());
        // A positive seg is formatted together with the name through tv_title_format; zero or a
        // negative value shows the bare name.
        if (item.getSeg() > 0) {
            viewHolder.titleText.setText(String.format(mContext.getResources().getString(R.string.tv_title_format),
                    item.getName(), item.getSeg()));
        } else {
            viewHolder.titleText.setText(item.getName());
        }

        // Maps each download state to a label and an action icon. WAIT and WAIT_WIFI share the
        // waiting icon. Any state without a case here shows the pause label with the waiting icon.
        switch (item.getState()) {
            case WAIT:
                stateResId = R.string.download_wait;
                stateIconResId = R.drawable.ic_waiting;
                break;
            case WAIT_WIFI:
                stateResId = R.string.download_wait_wifi;
                stateIconResId = R.drawable.ic_waiting;
                break;
            case PAUSE:
                stateResId = R.string.download_pause;
                stateIconResId = R.drawable.ic_download_pause;
                break;
            case ERROR:
                stateResId = R.string.download_error;
                stateIconResId = R.drawable.ic_download_retry;
                break;
            case LOADING:
                stateResId = R.string.download_loading;
                stateIconResId = R.drawable.ic_downloading;
                break;
            default:
                stateResId = R.string.download_pause;
                stateIconResId = R.drawable.ic_waiting;
                break;
        }
        viewHolder.stateText.setText(stateResId);
        viewHolder.actionButton.setBackgroundResource(stateIconResId);

        long totalSize = item.getTotalSize();
        // A negative total means the size is unknown and selects the format that shows only the
        // cached size. A total of 0 still counts as known and is printed as the total.
        if (totalSize >= 0) {
            viewHolder.subtitleText.setText(String.format(mContext.getResources().getString(R.string.download_cache_desc),
                    FileUtil.formatFileSize(item.getCachedSize()), FileUtil.formatFileSize(totalSize)));
        } else {
            viewHolder.subtitleText.setText(String.format(mContext.getResources().getString(R.string.download_cache_desc_unknown_total),
                    FileUtil.formatFileSize(item.getCachedSize())));
        }

        // The text keeps two decimals while the bar gets the value truncated by the int cast; for
        // example, 37.456 shows "37.46%" and sets the bar to 37.
        viewHolder.progressText.setText(String.format("%.2f%%", item.getProgress()));
        viewHolder.seekBar.setProgress((int) item.getProgress());

        // Called after the row fields are filled, so the base adapter's binding comes last.
        super.onBindViewHolder(viewHolder, position);
    }


    /**
     * Adds state, progress and action views to the ones the base ItemViewHolder looks up. Each
     * view is found once here, so binding does no findViewById calls.
     */
    public static class DownloadingViewHolder extends ItemViewHolder {
        TextView stateText;
        TextView progressText;
        ProgressBar seekBar;
        ImageView actionButton;

        public DownloadingViewHolder(View itemView, int checkBoxId, int videoPictureId, int titleTextId, int subtitleTextId, int stateTextId, int progressTextId, int seekBarId, int actionButtonId) {
            super(itemView, checkBoxId, videoPictureId, titleTextId, subtitleTextId);
            stateText = itemView.findViewById(stateTextId);
            progressText = itemView.findViewById(progressTextId);
            seekBar = itemView.findViewById(seekBarId);
            actionButton = itemView.findViewById(actionButtonId);
        }
    }
}
