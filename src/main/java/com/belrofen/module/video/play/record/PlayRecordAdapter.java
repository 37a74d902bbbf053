/*
 * Binds PlayRecord items into the video_fav_item row layout: poster image, title, and a subtitle
 * built from the last play position with an optional segment label. The checkbox image is set only
 * when selection is on, and the base class's binding runs after these fields are filled.
 */
package com.belrofen.module.video.play.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrofen.lib.common.adapter.CheckableAdapter;
import com.belrofen.lib.common.network.entity.CheckableBean;
import com.belrofen.lib.common.util.TimeFormatter;
import com.belrofen.lib.common.image.ImageLoader;
import com.belrofen.module.video.R;
import com.belrofen.module.video.network.entity.PlayRecord;

import java.util.List;

public class PlayRecordAdapter extends CheckableAdapter {
    public PlayRecordAdapter(List<CheckableBean> items, Context context) {
        super(items, context, R.drawable.ic_check_on, R.drawable.ic_check_off);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        PlayRecord item = (PlayRecord) items.get(position);
        ImageLoader.loadHorizontalPoster(context, holder.image, item.pic);
        holder.titleText.setText(item.title);

        // When seg is greater than zero, the segment label fills the first format slot. Otherwise
        // that slot gets an empty string, so only the formatted position remains.
        if (item.seg > 0) {
            holder.subtitleText.setText(String.format(context.getString(R.string.last_video_record_desc),
                    String.format(context.getString(R.string.seg), item.seg),
                    TimeFormatter.format(item.lastPos)));
        } else {
            holder.subtitleText.setText(String.format(context.getString(R.string.last_video_record_desc), "", TimeFormatter.format(item.lastPos)));
        }

        // The checkbox image follows item.checked only in selection mode, using the same on/off
        // drawables passed to the base constructor.
        if (selectable) {
            holder.checkBox.setBackgroundResource(item.checked ? R.drawable.ic_check_on : R.drawable.ic_check_off);
        }

        super.onBindViewHolder(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_fav_item, parent, false);
        // The ids tell the base holder which views in the inflated row are the checkbox, image,
        // title and description.
        return new ItemViewHolder(view, R.id.check_box, R.id.image, R.id.video_name, R.id.video_desc);
    }
}
