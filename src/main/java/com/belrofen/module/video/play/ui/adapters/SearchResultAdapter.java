/*
 * Lists search results in a RecyclerView. Each row shows the title, a description line that
 * depends on the episode count, and a poster, and tapping the row opens the video's detail screen.
 * onCreateViewHolder inflates search_info_item, and the ViewHolder binds its views by id.
 * onBindViewHolder reads the entry at that position and fills the views.
 */
package com.belrofen.module.video.play.ui.adapters;

import android.content.Context;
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
import com.belrofen.lib.common.image.ImageLoader;
import com.belrofen.lib.common.util.ArrayUtil;
import com.belrofen.module.video.R;
import com.belrofen.module.video.R2;
import com.belrofen.module.video.network.entity.SearchResultEntity;
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    private List<SearchResultEntity.DataBean> dataList;
    private Context context;

    public SearchResultAdapter(Context context, List<SearchResultEntity.DataBean> list) {
        this.context = context;
        this.dataList = list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SearchResultEntity.DataBean item = dataList.get(position);
        holder.mName.setText(item.title);

        String info = "";
        int len;
        // episode_cnt picks the description. A count of 0 formats update_cnt_0 with latest, 1
        // lists the genres, and more than 1 shows update progress. A negative count sets no text.
        switch (item.episode_cnt) {
            case 0:
                info = String.format(context.getResources().getString(R.string.update_cnt_0), item.latest);
                holder.mDes.setText(info);
                break;
            case 1:
                // Each genre is followed by one space, so ["Drama","Crime"] gives "Drama Crime "
                // with a trailing space.
                len = ArrayUtil.getLength(item.genre);
                for (int i = 0; i < len; ++i) {
                    info += item.genre[i];
                    info += " ";
                }
                holder.mDes.setText(info);
                break;
            default:
                if (item.episode_cnt > 1) {
                    // With episode_cnt 20 and latest 12, this formats update_to with 12 and 20.
                    // Once latest reaches 20 or more, it formats finished_with with 20.
                    if (item.latest < item.episode_cnt) {
                        info = String.format(context.getResources().getString(R.string.update_to), item.latest, item.episode_cnt);
                    } else {
                        info = String.format(context.getResources().getString(R.string.finished_with), item.episode_cnt);
                    }
                    holder.mDes.setText(info);
                }
                break;
        }

        // pic_h is used only when it is non-empty and starts with "http". Anything else falls back
        // to pic_v.
        if (!TextUtils.isEmpty(item.pic_h) && item.pic_h.startsWith("http")) {
            ImageLoader.loadHorizontalPoster(context, holder.mImage, item.pic_h);
        } else {
            ImageLoader.loadHorizontalPoster(context, holder.mImage, item.pic_v);
        }

        // item is final, so the lambda opens the detail screen for the entry bound at this
        // position.
        holder.rootView.setOnClickListener(v -> VideoDetailActivity.start(context, item));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from LibConfig.context, with attachToRoot false so that RecyclerView attaches
        // the row.
        View layout = LayoutInflater.from(LibConfig.context).inflate(R.layout.search_info_item, parent, false);
        return new ViewHolder(layout);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.search_image)
        ImageView mImage;
        @BindView(R2.id.search_name)
        TextView mName;
        @BindView(R2.id.search_other)
        TextView mOther;
        @BindView(R2.id.search_des)
        TextView mDes;
        @BindView(R2.id.search_type)
        TextView mType;
        @BindView(R2.id.root_layout)
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
