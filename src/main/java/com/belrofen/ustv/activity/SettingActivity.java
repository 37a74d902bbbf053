/*
 * Shows a settings screen: a top bar whose back button finishes the activity, and a
 * PlayerSettingsFragment placed into the settings container.
 */
package com.belrofen.ustv.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.belrofen.lib.common.base.BaseActivity;
import com.belrofen.module.video.play.ui.fragments.PlayerSettingsFragment;
import com.belrofen.ustv.R;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.topbar) QMUITopBar mTopBar;

    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.qmui_activity_topbar_bg));
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        mTopBar.setTitle(R.string.settings);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTopBar();

        // replace first removes whatever fragment is already in the container.
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, though this change may then not be restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_container, new PlayerSettingsFragment())
                .commitAllowingStateLoss();
    }
}
