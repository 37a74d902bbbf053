package com.belrofen.ustv.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrofen.lib.common.util.Prefs;
import com.belrofen.module.video.play.ui.fragments.VideoCategoryFragment;
import com.belrofen.ustv.R;

/**
 * Discover tab: the video category browser under the search toolbar; the home page's filter
 * "more" buttons reach its category fragment.
 */
public class DiscoverFragment extends ToolbarFragment {

    @Override
    public Class<? extends Fragment> getChildFragmentClass() {
        return VideoCategoryFragment.class;
    }

    @Override
    protected void initSearchButton() {
        super.initSearchButton();
        String hotWords = Prefs.getInstance().getString("video_hot_words", "");
        if (!TextUtils.isEmpty(hotWords)) {
            ((TextView) mToolbar.findViewById(R.id.search_hint)).setText(hotWords);
        }
    }
}
