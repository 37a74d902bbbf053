/*
 * Binds a list of shortcut items to icon-and-title cells inflated from item_shortcut. The adapter
 * keeps the list object it was given, not a copy. A cell does not act on a tap itself: it posts to
 * the default EventBus, and HomeFragment handles the event.
 */
package com.belrofen.ustv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.lib.common.bus.events.ShortcutEvent;
import com.belrofen.ustv.R;
import com.belrofen.ustv.network.entiy.HomeVideoEntity;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The home shortcut grid: icon and title; a tap posts ShortcutEvent with the shortcut's id.
 */
public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ViewHolder> {
    /**
     * The shortcut ids that HomeFragment maps to the schedule and ranking screens; it opens
     * nothing for other ids.
     */
    public static final int SCHEDULE = 1;
    public static final int RANKING = 2;

    private List<HomeVideoEntity.ShortcutItem> items;
    private Context context;

    public ShortcutAdapter(List<HomeVideoEntity.ShortcutItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shortcut, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeVideoEntity.ShortcutItem item = items.get(position);
        holder.title.setText(item.title);
        // Glide is tied to the adapter's context, so image loads follow that context's lifecycle.
        Glide.with(context).load(item.icon).into(holder.icon);
        // A new listener on each bind captures this position's item, so a recycled cell posts the
        // id of the item it now shows.
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new ShortcutEvent(item.id)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder rather than on every bind.
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
