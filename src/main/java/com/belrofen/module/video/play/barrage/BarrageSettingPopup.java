/*
 * Side panel that edits the shared BarrageManager settings. initAttributes sizes it to wrap
 * content in width and LibConfig.screenHeight in height, with the SlideInOutRight animation.
 * initViews wires four toggle views to onClick, plus two seek bars whose values apply only when
 * the user lets go. Each toggle reads the manager's current state and sets the opposite, so the
 * view's own checked state is never consulted.
 */
package com.belrofen.module.video.play.barrage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.module.video.R;
import com.zyyoona7.popup.BasePopup;

import master.flame.danmaku.danmaku.model.AlphaValue;

public class BarrageSettingPopup extends BasePopup<BarrageSettingPopup> implements View.OnClickListener {
    private TextView alphaText;
    private BarrageManager manager;

    /**
     * Private, so instances come only from create.
     */
    private BarrageSettingPopup( Context context,   BarrageManager manager) {
        this.manager = manager;
        setContext(context);
    }

    public static BarrageSettingPopup create(Context context, BarrageManager manager) {
        return new BarrageSettingPopup(context, manager);
    }

    public void show(View anchorView) {
        // Placed at Gravity.END of the anchor's window, with no offset.
        showAtLocation(anchorView, Gravity.END, 0, 0);
    }

    @Override
    protected void initViews(View view, BarrageSettingPopup popup) {
        findViewById(R.id.cb_scroll).setOnClickListener(this);
        findViewById(R.id.cb_top).setOnClickListener(this);
        findViewById(R.id.cb_bottom).setOnClickListener(this);
        findViewById(R.id.cb_multi_color).setOnClickListener(this);

        alphaText = findViewById(R.id.tv_alpha);

        SeekBar sbSize = findViewById(R.id.sb_size);
        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is passed as a percentage, so 150 gives text scale 1.5.
                manager.setTextScale(seekBar.getProgress());
            }
        });
        SeekBar sbAlpha = findViewById(R.id.sb_alpha);
        sbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Scales progress by AlphaValue.MAX into a truncated percent: progress equal to
                // AlphaValue.MAX gives 100%, which setAlpha turns into 1.0.
                int progress = seekBar.getProgress() * 100 / AlphaValue.MAX;
                manager.setAlpha(progress);
                alphaText.setText(progress + "%");
            }
        });

    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.barrage_setting, ViewGroup.LayoutParams.WRAP_CONTENT, LibConfig.screenHeight);
        setAnimationStyle(R.style.SlideInOutRight);
        setFocusAndOutsideEnable(true);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.cb_scroll) {
            manager.setScrollEnabled(!manager.isScrollEnabled());
        } else if (id == R.id.cb_top) {
            manager.setTopEnabled(!manager.isTopEnabled());
        } else if (id == R.id.cb_bottom) {
            manager.setBottomEnabled(!manager.isBottomEnabled());
        } else if (id == R.id.cb_multi_color) {
            manager.setMultiColorEnabled(!manager.isMultiColorEnabled());
        }
    }
}
