/*
 * End-edge popup at full screen height that lists the episodes of PlayController.currentVideo in a
 * grid. Each cell shows the episode's seg value through the R.string.seg format and is marked
 * selected when it is the playing episode. Tapping a cell closes the popup and restarts that
 * episode by its position. Touches outside can dismiss it.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.module.video.R;
import com.belrofen.module.video.network.entity.VideoDetailEntity;
import com.belrofen.module.video.playback.PlayController;
import com.zyyoona7.popup.BasePopup;

/**
 * 选集：右侧滑出当前视频的剧集，点一集从头播放
 */
public class SegPopup extends BasePopup<SegPopup> {
    private final Context context;

    private SegPopup(Context context) {
        this.context = context;
        setContext(context);
    }

    public static SegPopup create(Context context) {
        return new SegPopup(context);
    }

    public void show(View anchorView) {
        // Gravity.END with zero offsets pins the popup to the end edge of the anchor's window.
        showAtLocation(anchorView, Gravity.END, 0, 0);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_seg, ViewGroup.LayoutParams.WRAP_CONTENT, LibConfig.screenHeight);
        setAnimationStyle(R.style.SlideInOutRight);
        setFocusAndOutsideEnable(true);
    }

    @Override
    protected void initViews(View view, SegPopup popup) {
        GridView grid = findViewById(R.id.gv_seg);
        // The episode list is read once, when the views are built. super.getView inflates or
        // reuses the row and fills tv_seg, and the text is then replaced.
        grid.setAdapter(new ArrayAdapter<VideoDetailEntity.Episode>(context, R.layout.popup_seg_item, R.id.tv_seg,
                PlayController.currentVideo.episodes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setText(String.format(context.getString(R.string.seg), getItem(position).seg));
                // playingIdx is read on each bind, so redrawn rows follow the episode now playing.
                item.setSelected(position == PlayController.currentVideo.playingIdx);
                return item;
            }
        });
        grid.setOnItemClickListener((parent, v, position, id) -> {
            dismiss();
            // The grid position is used directly as the episode index, so the grid has to keep the
            // list's order.
            PlayController.restartEpisode(position);
        });
    }
}
