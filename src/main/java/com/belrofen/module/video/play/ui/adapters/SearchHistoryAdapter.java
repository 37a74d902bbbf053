/*
 * ListView adapter that shows each history keyword in the history_text view of a
 * search_history_item row. The list is held by reference, so the owner changes it and calls
 * notifyDataSetChanged. Rows passed back as convertView are reused instead of inflated again.
 */
package com.belrofen.module.video.play.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrofen.module.video.R;

import java.util.ArrayList;

/**
 * 搜索历史列表，每行一个关键词
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private ArrayList<String> words;

    public SearchHistoryAdapter(ArrayList<String> words) {
        this.words = words;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public String getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it is not stable when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.history_text)).setText(getItem(position));
        return convertView;
    }
}
