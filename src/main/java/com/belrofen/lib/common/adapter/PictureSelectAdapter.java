/*
 * Feeds a grid or list of local pictures, each a TextFlag whose text is a file path and whose flag
 * marks it as selected. Every cell loads its picture from the path and draws a selected or
 * unselected badge from the flag. Taps change the flags and report to the caller through the
 * Handler: single mode sends the tapped path, and the other mode sends the running count and the
 * selected list. The count starts from the constructor value and is kept in step with
 * selectedItems by the tap handler.
 */
package com.belrofen.lib.common.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.R;
import com.belrofen.lib.common.model.TextFlag;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class PictureSelectAdapter extends BaseAdapter {
    private ArrayList<TextFlag> items;
    private Context context;
    private Handler handler;
    /**
     * Upper limit on selections in multi mode, set to 9 by initMaxCount.
     */
    private int maxCount;
    private HashMap<Integer, String> map = new HashMap<>();
    /**
     * The caller's list, which the adapter adds to and removes from. It is also sent as the
     * message object after every multi-mode change.
     */
    private ArrayList<TextFlag> selectedItems;
    private int selectedCount = 0;
    /**
     * 1 means single selection; any other value means multiple selection up to maxCount.
     */
    private int selectMode;
    String maxSelectMessage = "最多添加9张图";

    public PictureSelectAdapter(Context context, ArrayList<TextFlag> items, Handler handler, ArrayList<TextFlag> selectedItems, int selectedCount, int selectMode) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.selectedItems = selectedItems;
        this.selectMode = selectMode;
        this.selectedCount = selectedCount;
        this.initMaxCount();
    }

    private void initMaxCount() {
        this.maxCount = 9;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int currentPosition, View rootView, ViewGroup root) {
        PictureSelectAdapter.PictureViewHolder viewHolder;
        // A recycled row already carries its holder in its tag, so views are looked up only when a
        // row is inflated.
        if (rootView == null) {
            rootView = LayoutInflater.from(LibConfig.context).inflate(R.layout.select_picture_item, null);
            viewHolder = new PictureSelectAdapter.PictureViewHolder();
            viewHolder.image = rootView.findViewById(R.id.select_image);
            viewHolder.checkBox = rootView.findViewById(R.id.check_box);
            viewHolder.container = rootView.findViewById(R.id.layout);
            rootView.setTag(viewHolder);
        } else {
            viewHolder = (PictureSelectAdapter.PictureViewHolder)rootView.getTag();
        }

        // The path is turned into a file URI before it is passed to the image loader.
        ImageLoader.loadSquarePoster(this.context, viewHolder.image, "file://" + this.items.get(currentPosition).text);
        if (this.items.get(currentPosition).flag) {
            viewHolder.checkBox.setBackgroundResource(R.drawable.pic_selected);
        } else {
            viewHolder.checkBox.setBackgroundResource(R.drawable.pic_no_selected);
        }

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Single mode walks the whole list, toggling the tapped item and clearing every
                // other one, so at most one flag stays set.
                if (PictureSelectAdapter.this.selectMode == 1) {
                    for(int i = 0; i < PictureSelectAdapter.this.items.size(); ++i) {
                        if (currentPosition == i) {
                            PictureSelectAdapter.this.items.get(currentPosition).flag = !PictureSelectAdapter.this.items.get(currentPosition).flag;
                            if (PictureSelectAdapter.this.items.get(currentPosition).flag) {
                                v.findViewById(R.id.check_box).setBackgroundResource(R.drawable.pic_no_selected);
                                // Only a tap that turns the item on sends a message, and the
                                // message carries just its path. Turning it off sends nothing.
                                Message message = new Message();
                                message.obj = PictureSelectAdapter.this.items.get(currentPosition).text;
                                PictureSelectAdapter.this.handler.sendMessage(message);
                            } else {
                                v.findViewById(R.id.check_box).setBackgroundResource(R.drawable.pic_selected);
                            }
                        } else {
                            PictureSelectAdapter.this.items.get(i).flag = false;
                        }
                    }

                    // Redrawing every row after the loop shows the cleared flags in the other
                    // visible cells.
                    PictureSelectAdapter.this.notifyDataSetChanged();
                } else {
                    Message message;
                    // Multi mode updates only the tapped badge directly and does not redraw the
                    // other rows.
                    if (PictureSelectAdapter.this.items.get(currentPosition).flag) {
                        v.findViewById(R.id.check_box).setBackgroundResource(R.drawable.pic_no_selected);
                        PictureSelectAdapter.this.items.get(currentPosition).flag = false;
                        --PictureSelectAdapter.this.selectedCount;
                        PictureSelectAdapter.this.map.remove(currentPosition);
                        message = new Message();
                        message.arg1 = PictureSelectAdapter.this.selectedCount;
                        // This removal depends on TextFlag equality. The loop below also removes
                        // any entry whose path text matches, which covers the copies added on
                        // selection.
                        PictureSelectAdapter.this.selectedItems.remove(PictureSelectAdapter.this.items.get(currentPosition));

                        for(int i = 0; i < PictureSelectAdapter.this.selectedItems.size(); ++i) {
                            Logger.debug(PictureSelectAdapter.this.selectedItems.get(i).text + "   =   " + PictureSelectAdapter.this.items.get(currentPosition).text);
                            if (PictureSelectAdapter.this.selectedItems.get(i).text.equals(PictureSelectAdapter.this.items.get(currentPosition).text)) {
                                PictureSelectAdapter.this.selectedItems.remove(i);
                            }
                        }
                    } else {
                        // For example, with 9 already selected a tenth tap shows the limit toast
                        // and returns before any flag, count or message changes.
                        if (PictureSelectAdapter.this.selectedCount == PictureSelectAdapter.this.maxCount) {
                            ToastUtils.showShort(PictureSelectAdapter.this.maxSelectMessage);
                            return;
                        }

                        v.findViewById(R.id.check_box).setBackgroundResource(R.drawable.pic_selected);
                        PictureSelectAdapter.this.items.get(currentPosition).flag = true;
                        ++PictureSelectAdapter.this.selectedCount;
                        message = new Message();
                        message.arg1 = PictureSelectAdapter.this.selectedCount;
                        // A new TextFlag with the same path is stored, not the list item itself.
                        PictureSelectAdapter.this.selectedItems.add(new TextFlag(PictureSelectAdapter.this.items.get(currentPosition).text, true));
                    }

                    // For both adding and removing, arg1 carries the new count and obj the whole
                    // selected list.
                    message.obj = PictureSelectAdapter.this.selectedItems;
                    PictureSelectAdapter.this.handler.sendMessage(message);
                }
            }
        });
        return rootView;
    }

    private final class PictureViewHolder {
        ImageView image;
        ImageView checkBox;
        RelativeLayout container;

        private PictureViewHolder() {
        }
    }
}
