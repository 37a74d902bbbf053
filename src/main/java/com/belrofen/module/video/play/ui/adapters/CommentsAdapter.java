/*
 * Shows a list of comments in a RecyclerView, one row per entry of the list passed in. Each row
 * shows the avatar, a masked author name, the comment text, the posting time and a report button.
 * onCreateViewHolder inflates comment_item, and the ViewHolder binds its views by id.
 * onBindViewHolder then fills them from the entry at that position. The list is held by reference,
 * so changes the caller makes to it appear after a notify call on the adapter.
 */
package com.belrofen.module.video.play.ui.adapters;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belrofen.lib.common.image.ImageLoader;
import com.belrofen.lib.common.util.AppContext;
import com.belrofen.module.video.R;
import com.belrofen.module.video.R2;
import com.belrofen.module.video.network.entity.CommentsEntity;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    /**
     * Used as the context for avatar loading and as the host of the report dialog.
     */
    private FragmentActivity activity;
    private List<CommentsEntity.DataBean> dataList;

    public CommentsAdapter(FragmentActivity activity, List<CommentsEntity.DataBean> list) {
        this.activity = activity;
        this.dataList = list;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CommentsEntity.DataBean item = dataList.get(position);
        // The avatar loads only when headimg is non-empty.
        if (!TextUtils.isEmpty(item.headimg)) {
            ImageLoader.loadAvatar(activity, holder.mImage, item.headimg);
        }
        if (TextUtils.isEmpty(item.author)) {
            holder.mName.setText("匿名用户");
        } else {
            // Keeps the first character and adds one asterisk per remaining character, capped at
            // four. For example, "Alice" (5 chars) gives len 4 and shows "A****", "Jo" shows "J*",
            // and a one-letter name shows just that letter.
            int len = item.author.length() - 1;
            if (len > 4)
                len = 4;
            holder.mName.setText(item.author.charAt(0) + "*****".substring(0, len));
        }
        holder.mContent.setText(item.text);
        // created is taken as seconds and scaled to milliseconds for DateFormat, so 60 becomes
        // 60000 ms. The long cast drops any fraction.
        holder.mTime.setText(DateFormat.format("yyyy-MM-dd HH:mm", (long) (item.created * 1000.0)));
        // Each bind replaces the click listener. A tap opens a multi-choice dialog listing the
        // commend_report string array, with confirm and cancel buttons.
        holder.mTipOffLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                builder.title("请说明举报理由");
                builder.items(R.array.commend_report);
                // Returning true accepts every change of selection. No item starts checked,
                // because the initial indices are null.
                builder.itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        return true;
                    }
                });
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String report = null;
                        // Joins the chosen reasons in the order of getSelectedIndices, with spaces
                        // removed and commas between them. Picking items 0 and 2 gives
                        // "reason0,reason2". With nothing chosen, report stays null.
                        Integer[] indices = dialog.getSelectedIndices();
                        for (int i = 0; i < indices.length; i++) {
                            if (report == null) {
                                report = activity.getResources().getStringArray(R.array.commend_report)[indices[i]].replace(" ", "");
                            } else {
                                report += "," + activity.getResources().getStringArray(R.array.commend_report)[indices[i]].replace(" ", "");
                            }
                        }
                    }
                });
                builder.positiveText(R.string.confirm);
                builder.negativeText(R.string.cancel);
                builder.positiveColorRes(R.color.colorPrimary);
                builder.negativeColorRes(R.color.second_page_textcolor2);
                builder.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row to the parent itself.
        View layout = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.comment_item, parent, false);
        return new ViewHolder(layout);
    }

    /**
     * Holds the row's views. ButterKnife.bind assigns them by id when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.comment_item_image)
        ImageView mImage;
        @BindView(R2.id.comment_item_name)
        TextView mName;
        @BindView(R2.id.comment_item_time)
        TextView mTime;
        @BindView(R2.id.comment_item_area)
        TextView mArea;
        @BindView(R2.id.comment_item_content)
        TextView mContent;
        @BindView(R2.id.comment_item_tip_off_layout)
        LinearLayout mTipOffLL;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
