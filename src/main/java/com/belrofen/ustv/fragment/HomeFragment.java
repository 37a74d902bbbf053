/*
 * Builds the home tab from the home-page request. Sections are fetched off the main thread and the
 * non-null ones are copied into a list the adapter shares. An EmptyLayout shows while loading, on
 * failure, or when no section remains. Reloads come from pull-down or a tap on the EmptyLayout.
 * The fragment is registered on the default EventBus from initData until onDestroyView.
 */
package com.belrofen.ustv.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrofen.lib.common.base.BaseFragment;
import com.belrofen.lib.common.bus.events.ShortcutEvent;
import com.belrofen.lib.common.ui.widget.EmptyLayout;
import com.belrofen.lib.common.util.Prefs;
import com.belrofen.module.video.play.ui.activities.VideoSearchActivity;
import com.belrofen.ustv.R;
import com.belrofen.ustv.activity.RankVideoListActivity;
import com.belrofen.ustv.activity.ScheduleActivity;
import com.belrofen.ustv.adapter.HomeVideoAdapter;
import com.belrofen.ustv.adapter.ShortcutAdapter;
import com.belrofen.ustv.api.ServiceFactory;
import com.belrofen.ustv.network.entiy.HomeVideoEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home tab: the search entry above the home page sections (banner, videos, shortcuts, articles);
 * pulling down reloads them, and the shortcuts open the schedule and the ranking.
 */
public class HomeFragment extends BaseFragment {

    private XRecyclerView mListView;
    private EmptyLayout mEmptyLayout;
    private HomeVideoAdapter mAdapter;
    /**
     * The adapter holds this same list, so the list is cleared and refilled in place rather than
     * replaced.
     */
    private final List<HomeVideoEntity.BaseHomeModel> mSections = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        View root = getView();
        String hotWords = Prefs.getInstance().getString("video_hot_words", "");
        // Saved hot words replace the search hint only when they are not empty; otherwise the
        // layout's own hint stays.
        if (!TextUtils.isEmpty(hotWords)) {
            ((TextView) root.findViewById(R.id.search_hint)).setText(hotWords);
        }
        root.findViewById(R.id.search_container).setOnClickListener(v -> startActivity(new Intent(getContext(), VideoSearchActivity.class)));

        mListView = root.findViewById(R.id.recyclerview);
        mEmptyLayout = root.findViewById(R.id.normal_view);
        mAdapter = new HomeVideoAdapter(mSections, activity);
        mListView.setLayoutManager(new LinearLayoutManager(activity));
        mListView.setAdapter(mAdapter);
        // Only pull-to-refresh is used, so onLoadMore stays empty.
        mListView.setLoadingMoreEnabled(false);
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadHomePage();
            }

            @Override
            public void onLoadMore() {
            }
        });
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            loadHomePage();
        });
        // The loading state shows first and the request starts at once. Registration here is
        // paired with the unregister call in onDestroyView.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        loadHomePage();
        EventBus.getDefault().register(this);
    }

    /**
     * Sections of an unknown type come back null and are left out.
     */
    @SuppressLint("CheckResult")
    private void loadHomePage() {
        // bindUntilEvent disposes the request when the view is destroyed, which stops delivery to
        // views that are gone. The request runs on the IO scheduler and its results are handled on
        // the main thread.
        ServiceFactory.getVideoService()
                .getHomePage()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Ends the pull-down indicator on the success path as well as the failure
                    // path.
                    mListView.refreshComplete();
                    mSections.clear();
                    for (HomeVideoEntity.BaseHomeModel section : entity.sections) {
                        if (section != null) {
                            mSections.add(section);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // When no section is usable, including when every section had an unknown type,
                    // the error layout shows and a tap on it retries.
                    mEmptyLayout.setErrorType(mSections.isEmpty() ? EmptyLayout.NETWORK_ERROR : EmptyLayout.HIDE_LAYOUT);
                }, throwable -> {
                    throwable.printStackTrace();
                    mListView.refreshComplete();
                    // On failure the sections from the last success stay in mSections.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShortcutEvent(ShortcutEvent event) {
        // Ids other than SCHEDULE and RANKING are ignored.
        if (event.id == ShortcutAdapter.SCHEDULE) {
            startActivity(new Intent(getContext(), ScheduleActivity.class));
        } else if (event.id == ShortcutAdapter.RANKING) {
            RankVideoListActivity.Companion.start(getContext());
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in initData before the view goes away.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
