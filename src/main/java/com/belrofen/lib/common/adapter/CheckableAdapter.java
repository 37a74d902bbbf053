/*
 * Binds a list of CheckableBean rows to RecyclerView items that show a check icon only while the
 * adapter is in selectable mode. In that mode a tap flips the bean's checked flag and rebinds
 * every row; otherwise the tap goes to the OnItemCheckListener. Subclasses build the
 * ItemViewHolder with their own layout's view ids and must call this onBindViewHolder from their
 * override.
 */
package com.belrofen.lib.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.lib.common.network.entity.CheckableBean;

import java.util.List;

public abstract class CheckableAdapter extends RecyclerView.Adapter<CheckableAdapter.ItemViewHolder> {
	/**
	 * The caller's list is kept by reference, so changes to it show after the next notify call.
	 */
	protected List<CheckableBean> items;
	protected Context context, mContext;
	protected boolean selectable = false;//默认不可多选
	protected OnItemCheckListener listener;
	protected int checkedIconRes;
	protected int uncheckedIconRes;

	public CheckableAdapter(List<CheckableBean> items, Context context, int checkedIconRes, int uncheckedIconRes) {
		this.items = items;
		this.context = mContext = context;
		this.checkedIconRes = checkedIconRes;
		this.uncheckedIconRes = uncheckedIconRes;
	}

	public interface OnItemCheckListener {
		void onItemCheck(CheckableBean item);
	}

	public void setOnItemCheckListener(OnItemCheckListener listener) {
		this.listener = listener;
	}

	@CallSuper
	@Override
	public void onBindViewHolder(CheckableAdapter.ItemViewHolder holder, final int position) {
		final CheckableBean item = items.get(position);
		if (selectable) {//可勾选
			holder.checkBox.setBackgroundResource(item.checked ? checkedIconRes : uncheckedIconRes);
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {//不可勾选
			holder.checkBox.setVisibility(View.GONE);
		}

		holder.root.setOnClickListener(view -> {
			if (selectable) {//可勾选
				item.checked = !item.checked;
				// Rebinding all rows redraws the changed icon; the listener is not called in this
				// mode.
				notifyDataSetChanged();
			} else {//不可勾选
				if (listener != null) {
					listener.onItemCheck(item);
				}
			}
		});
	}

	public void setSelectable(boolean selectable) {//设置是否可以多选
		this.selectable = selectable;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public View root;
		public ImageView image, checkBox, imageView, pictureView;
		public TextView titleText, subtitleText;

		/**
		 * The check box id must exist in the layout, because onBindViewHolder uses that view
		 * without a null test.
		 */
		public ItemViewHolder(View itemView, @IdRes int checkBoxId, @IdRes int imageId, @IdRes int titleTextId, @IdRes int subtitleTextId) {
			super(itemView);
			root = itemView;
			// All three image fields refer to the same view.
			image = imageView = pictureView = itemView.findViewById(imageId);
			checkBox = itemView.findViewById(checkBoxId);
			titleText = itemView.findViewById(titleTextId);
			subtitleText = itemView.findViewById(subtitleTextId);
		}
	}
}
