/*
 * ListView adapter that writes each suggestion's word into the search_keyword view of a
 * search_recommend_item row. It keeps the caller's list itself, not a copy, so the caller edits
 * that list and calls notifyDataSetChanged to refresh.
 */
package com.belrofen.module.video.play.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrofen.module.video.R;
import com.belrofen.module.video.network.entity.SearchAutomatedWordEntity;

import java.util.ArrayList;

/**
 * 输入时的联想词列表
 */
public class AutomatedWordsAdapter extends BaseAdapter {
    private ArrayList<SearchAutomatedWordEntity.DataBean> words;

    public AutomatedWordsAdapter(ArrayList<SearchAutomatedWordEntity.DataBean> words) {
        this.words = words;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public SearchAutomatedWordEntity.DataBean getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no recycled view to pass in; a reused row just
        // gets its text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_recommend_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.search_keyword)).setText(getItem(position).word);
        return convertView;
    }
}
