/*
 * Abstract host that places a toolbar with a video search button above a child fragment chosen by
 * the subclass. onCreateView inflates the shared layout, binds mToolbar, creates the child class
 * reflectively with this fragment's arguments and puts it in fl_content, then wires the search
 * button. Visibility hints given to this fragment are passed on to the child once it exists.
 */
package com.belrofen.ustv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrofen.module.video.play.ui.activities.VideoSearchActivity;
import com.belrofen.ustv.R;

public abstract class ToolbarFragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private Unbinder mUnbinder;
    private Fragment mChildFragment;

    /**
     * The class is created with newInstance, so it needs a public no-argument constructor.
     */
    public abstract Class<? extends Fragment> getChildFragmentClass();

    /**
     * If instantiation fails the exception is printed and fl_content stays empty.
     */
    private void loadChildFragment() {
        Class<? extends Fragment> childClass = getChildFragmentClass();
        try {
            mChildFragment = childClass.newInstance();
            mChildFragment.setArguments(getArguments());
            // commitAllowingStateLoss lets the commit run even after state has been saved, at the
            // cost that the transaction may not be restored.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_content, mChildFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbar, container,false);
        mUnbinder = ButterKnife.bind(this, view);
        loadChildFragment();
        initSearchButton();
        return view;
    }

    @CallSuper
    protected void initSearchButton() {
        LinearLayout searchContainer = mToolbar.findViewById(R.id.search_container);
        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.search_container:
                        startActivity(new Intent(getContext(), VideoSearchActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Before the child exists the hint is not forwarded, so a hint set before onCreateView reaches
     * only this fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(mChildFragment != null) {
            mChildFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}
