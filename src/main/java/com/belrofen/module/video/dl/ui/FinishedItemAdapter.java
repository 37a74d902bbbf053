/*
 * Shows finished download items in a checkable list, with a vertical poster, title, watch status
 * and cached size for each DownloadItem. onBindViewHolder casts both the holder and the item, so
 * holders must come from this adapter's onCreateViewHolder and the items list must hold
 * DownloadItem objects.
 */
package com.belrofen.module.video.dl.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrofen.lib.common.adapter.CheckableAdapter;
import com.belrofen.lib.common.network.entity.CheckableBean;
import com.belrofen.lib.common.util.FileUtil;
import com.belrofen.lib.common.util.TimeFormatter;
import com.belrofen.lib.common.image.ImageLoader;
import com.belrofen.module.video.R;
import com.belrofen.module.video.dl.entities.DownloadItem;

import java.util.List;

public class FinishedItemAdapter extends CheckableAdapter {

    public FinishedItemAdapter(List<CheckableBean> datas, Context context) {
        super(datas, context, R.drawable.ic_check_on, R.drawable.ic_check_off);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.downloaded_item_info, parent, false);
        // The ids follow the FinishedViewHolder constructor order: video_num becomes the subtitle
        // view and video_size the size text.
        return new FinishedViewHolder(itemView, R.id.check_box, R.id.video_picture, R.id.video_name, R.id.video_num, R.id.video_size, R.id.iv_enter);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        FinishedViewHolder viewHolder = (FinishedViewHolder) holder;
        DownloadItem item = (DownloadItem) items.get(position);
        ImageLoader.loadVerticalPoster(mContext, viewHolder.pictureView, item.getPicUrl());
        if (item.getSeg() > 0) {
            viewHolder.titleText.setText(String.format(mContext.getResources().getString(R.string.tv_title_format),
                    item.getName(), item.getSeg()));
        } else {
            viewHolder.titleText.setText(item.getName());
        }
        // A watch status needs both a positive duration and a positive seek start; if either is 0
        // or less, the row shows "尚未观看". When more than 10 * 1000 remains, the formatted start is
        // shown: duration 600000 with start 120000 leaves 480000. With start 595000 only 5000
        // remains, so the row shows "已看完".
        if (item.getDuration() > 0 && item.getSeekStartTime() > 0) {
            if (item.getDuration() - item.getSeekStartTime() > 10 * 1000) {
                viewHolder.subtitleText.setText(String.format(mContext.getResources().getString(R.string.watched_pos), TimeFormatter.formatTime(item.getSeekStartTime())));
            } else {
                viewHolder.subtitleText.setText("已看完");
            }
        } else {
            viewHolder.subtitleText.setText("尚未观看");
        }
        viewHolder.sizeText.setText(FileUtil.formatFileSize(item.getCachedSize()));
        // The enter arrow in the shared layout is hidden on every finished row.
        viewHolder.enterIcon.setVisibility(View.GONE);
        super.onBindViewHolder(viewHolder, position);
    }

    public static class FinishedViewHolder extends ItemViewHolder {
        TextView sizeText;
        ImageView enterIcon;

        /**
         * Private, so only this adapter can build it.
         */
        private FinishedViewHolder(View itemView, int checkBoxId, int videoPictureId, int titleTextId, int subtitleTextId, int sizeTextId, int enterIconId) {
            super(itemView, checkBoxId, videoPictureId, titleTextId, subtitleTextId);
            sizeText = itemView.findViewById(sizeTextId);
            enterIcon = itemView.findViewById(enterIconId);
        }
    }
}
