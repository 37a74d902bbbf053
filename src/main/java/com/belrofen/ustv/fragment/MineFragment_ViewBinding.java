/*
 * Connects MineFragment's annotated fields and click handler to its inflated layout. The
 * constructor finds each required view by id, casts it into the matching fragment field, and gives
 * the two header containers debounced listeners that forward to MineFragment.onClick. unbind
 * reverses this exactly once: it nulls the fields, detaches the listeners and drops its own
 * references.
 */
package com.belrofen.ustv.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.belrofen.ustv.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; null means the bindings are already cleared.
     */
    private MineFragment mTarget;

    /**
     * Kept only so unbind can remove the click listeners from these two views.
     */
    private View mScoreView;
    private View mUserInfoView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        mTarget = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // string names the field in that error.
        target.mUnLoginRL = Utils.findRequiredViewAsType(source, R.id.rl_unlogin_container, "field 'mUnLoginRL'", RelativeLayout.class);

        // One view is both the mScoreLL field and a click target, so it is looked up once, then
        // cast for the field.
        View view = Utils.findRequiredView(source, R.id.ll_user_score_container, "field 'mScoreLL' and method 'onClick'");
        target.mScoreLL = Utils.castView(view, R.id.ll_user_score_container, "field 'mScoreLL'", LinearLayout.class);
        mScoreView = view;
        // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.mUserScore = Utils.findRequiredViewAsType(source, R.id.tv_user_score, "field 'mUserScore'", TextView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
        target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mUserAvatar'", ImageView.class);
        target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.group_listview, "field 'mGroupListView'", QMUIGroupListView.class);

        // user_info_container has no field, only the click handler.
        View view2 = Utils.findRequiredView(source, R.id.user_info_container, "method 'onClick'");
        mUserInfoView=view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = mTarget;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        mTarget = null;

        target.mUnLoginRL = null;
        target.mScoreLL = null;
        target.mUserScore = null;
        target.mUserName = null;
        target.mUserAvatar = null;
        target.mGroupListView = null;

        // Clearing the listeners releases the anonymous classes that capture the fragment.
        mScoreView.setOnClickListener(null);
        mScoreView = null;
        mUserInfoView.setOnClickListener(null);
        mUserInfoView = null;
    }
}
