/*
 * End-edge popup at full screen height that lists the sources from PlayController.getUrls(), one
 * site name per row. The row at the parser's current parsing index is shown selected. Tapping a
 * row closes the popup and has PlayController parse the episode again from that source position.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.module.video.R;
import com.belrofen.module.video.network.entity.UrlListEntity;
import com.belrofen.module.video.playback.PlayController;
import com.zyyoona7.popup.BasePopup;

/**
 * 换源：右侧滑出当前剧集的线路，点一条重新解析
 */
public class SourcePopup extends BasePopup<SourcePopup> {
    private final Context context;

    private SourcePopup(Context context) {
        this.context = context;
        setContext(context);
    }

    public static SourcePopup create(Context context) {
        return new SourcePopup(context);
    }

    public void show(View anchorView) {
        showAtLocation(anchorView, Gravity.END, 0, 0);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_source, ViewGroup.LayoutParams.WRAP_CONTENT, LibConfig.screenHeight);
        setAnimationStyle(R.style.SlideInOutRight);
        setFocusAndOutsideEnable(true);
    }

    @Override
    protected void initViews(View view, SourcePopup popup) {
        ListView list = findViewById(R.id.lv_source);
        // Sources are fetched once, when the views are built, so the list doesn't change while the
        // popup is open.
        list.setAdapter(new ArrayAdapter<UrlListEntity.DataBean>(context, R.layout.popup_source_item, R.id.tv_site,
                PlayController.getUrls()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setText(getItem(position).site);
                // The parsing index is read on each bind, so the highlight follows the source
                // being parsed when rows redraw.
                item.setSelected(position == PlayController.parser.getParsingIdx());
                return item;
            }
        });
        list.setOnItemClickListener((parent, v, position, id) -> {
            dismiss();
            // The row position serves as the source index, matching the getUrls() order used by
            // the adapter.
            PlayController.parseEpisode(position);
        });
    }
}
