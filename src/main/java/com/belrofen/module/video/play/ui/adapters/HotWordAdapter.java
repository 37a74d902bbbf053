/*
 * Turns a list of search hot words into tag views for a FlowLayout. It inflates one hotword_item
 * per word and sets the word as its text.
 */
package com.belrofen.module.video.play.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.module.video.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class HotWordAdapter extends TagAdapter<String> {
    /**
     * Built once from LibConfig.context when the adapter is created, and reused by getView for
     * every tag.
     */
    private LayoutInflater inflater = LayoutInflater.from(LibConfig.context);

    public HotWordAdapter(List<String> dataList) {
        super(dataList);
    }

    @Override
    public View getView(FlowLayout parent, int position, String word) {
        View root = inflater.inflate(R.layout.hotword_item, parent, false);
        ((TextView) root.findViewById(R.id.hotword)).setText(word);
        return root;
    }

}
