/*
 * Shows grouped cached items in a checkable list, using the same downloaded_item_info layout as
 * FinishedItemAdapter. Each row shows a horizontal poster, the plain name, a cached episode count
 * and the cached size. Like the other adapters, it casts holders and items, so the items list must
 * hold DownloadItem objects.
 */
package com.belrofen.module.video.dl.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrofen.lib.common.adapter.CheckableAdapter;
import com.belrofen.lib.common.network.entity.CheckableBean;
import com.belrofen.lib.common.util.FileUtil;
import com.belrofen.lib.common.image.ImageLoader;
import com.belrofen.module.video.R;
import com.belrofen.module.video.dl.entities.DownloadItem;

import java.util.List;

public class LoadedItemAdapter extends CheckableAdapter {

    public LoadedItemAdapter(List<CheckableBean> datas, Context context) {
        super(datas, context, R.drawable.ic_check_on, R.drawable.ic_check_off);
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.downloaded_item_info, parent, false);
        // No iv_enter id is passed, so that view keeps whatever state the layout gives it.
        return new LoadedViewHolder(itemView, R.id.check_box, R.id.video_picture, R.id.video_name, R.id.video_num, R.id.video_size);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        LoadedViewHolder viewHolder = (LoadedViewHolder) holder;
        DownloadItem item = (DownloadItem) items.get(position);
        ImageLoader.loadHorizontalPoster(mContext, viewHolder.pictureView, item.getPicUrl());
        // Unlike the other two adapters, the title ignores seg and always shows just the name.
        viewHolder.titleText.setText(item.getName());
        // getNum supplies the episode count; for example, 3 gives "已缓存3集".
        viewHolder.subtitleText.setText("已缓存" + item.getNum() + "集");
        viewHolder.sizeText.setText(FileUtil.formatFileSize(item.getCachedSize()));
        super.onBindViewHolder(viewHolder, position);
    }

    public static class LoadedViewHolder extends ItemViewHolder {
        TextView sizeText;

        public LoadedViewHolder(View itemView, int checkBoxId, int videoPictureId, int titleTextId, int subtitleTextId, int sizeTextId) {
            super(itemView, checkBoxId, videoPictureId, titleTextId, subtitleTextId);
            sizeText = itemView.findViewById(sizeTextId);
        }
    }
}
