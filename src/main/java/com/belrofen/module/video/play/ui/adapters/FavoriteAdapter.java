/*
 * Shows favorite videos in a checkable list. The on and off check drawables are passed to
 * CheckableAdapter. This class inflates video_fav_item and fills in the poster, title and release
 * time, then hands the row to the superclass for the rest of its binding.
 */
package com.belrofen.module.video.play.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrofen.lib.common.adapter.CheckableAdapter;
import com.belrofen.lib.common.image.ImageLoader;
import com.belrofen.lib.common.network.entity.CheckableBean;
import com.belrofen.module.video.R;
import com.belrofen.module.video.network.entity.FavEntity;

import java.util.List;

public class FavoriteAdapter extends CheckableAdapter {
    public FavoriteAdapter(List<CheckableBean> dataList, Context context) {
        super(dataList, context,
                R.drawable.ic_check_on, R.drawable.ic_check_off);
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Entries are typed as CheckableBean but must be FavEntity.DataBean instances, or this
        // cast throws ClassCastException.
        FavEntity.DataBean item = (FavEntity.DataBean) items.get(position);
        if (item != null) {
            // Uses the horizontal picture unless pic_h is empty, in which case it falls back to
            // pic_v.
            ImageLoader.loadHorizontalPoster(context, holder.imageView,
                    TextUtils.isEmpty(item.pic_h) ? item.pic_v : item.pic_h);
            holder.titleText.setText(item.title);
            holder.subtitleText.setText(item.release_time);
            // The superclass binding runs last and only for non-null items. A null entry leaves
            // the row untouched.
            super.onBindViewHolder(holder, position);
        }
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.video_fav_item, parent, false);
        // Hands the row and the ids of its check box, image, title and description views to
        // ItemViewHolder.
        return new ItemViewHolder(layout, R.id.check_box, R.id.image, R.id.video_name, R.id.video_desc);
    }
}
