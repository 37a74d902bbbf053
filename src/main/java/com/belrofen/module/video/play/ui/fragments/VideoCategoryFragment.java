/*
 * Shows a paged list of videos under a set of filters fetched from the server, with a network
 * error view and a retry. initData loads the filters. applyFilters sets each filter to its first
 * value, builds the adapter and requests page 1. loadVideos requests one page using pageNum and
 * filterParams and passes the result to showVideos, or a failure to showLoadError. Filter changes
 * arrive as HeadersEvent on the main thread; they update filterParams and reload from page 1. Both
 * requests are kept as disposables and cancelled in onDestroyView, and the EventBus subscription
 * lasts from onResume until onDestroyView.
 */
package com.belrofen.module.video.play.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.belrofen.lib.common.base.BaseFragment;
import com.belrofen.lib.common.util.CollectionUtil;
import com.belrofen.lib.common.util.NetworkUtil;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.lib.common.ui.widget.EmptyLayout;
import com.belrofen.module.video.R;
import com.belrofen.module.video.R2;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.event.HeadersEvent;
import com.belrofen.module.video.network.entity.VideoFiltersEntity;
import com.belrofen.module.video.network.entity.VideoListEntity;
import com.belrofen.module.video.play.ui.adapters.VideoFilterAdapter2;
import com.belrofen.module.video.play.ui.widgets.WrapLinearLayoutManager;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCategoryFragment extends BaseFragment {

    @BindView(R2.id.video_list)
    XRecyclerView mRecyclerView;
    @BindView(R2.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /** 分类及标签数据 */
    private VideoFiltersEntity filters;
    /** 请求视频数据所需参数 */
    private Map<String, String> filterParams;

    private Activity hostActivity;
    private VideoFilterAdapter2 videoAdapter;
    /** RxJava的Disposable类，对rxlifecycle的补充 */
    private Disposable videosDisposable;
    private Disposable filtersDisposable;
    private QMUITipDialog loadingDialog;

    /**
     * EventBus筛选状态改变事件
     * @param event 过滤器参数变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadVideoByFilter(HeadersEvent event) {
        // With useCache the adapter's selections are updated as well, and a reload happens only if
        // at least one selection actually changed.
        if (event.useCache) {
            /*
             检查本Fragment中是否包含所需的Filter，若不包含则添加过滤器，并刷新列表。
             */
            if (filters == null) return;
            /*
            检查列表过滤器是否变更
             */
            boolean changed = false;
            for (Map.Entry<String, String> header : event.headers.entrySet()) {
                // setFilterItem reports whether the selection differed; OR-ing keeps changed true
                // once any call has returned true.
                changed |= videoAdapter.setFilterItem(header.getKey(), header.getValue());
                filterParams.put(header.getKey(), header.getValue());
            }
            /*
             漏了哪个过滤器？为其设置默认值
              */
            for (VideoFiltersEntity.FilterItem filter : filters.filters) {
                // Filters the event does not name fall back to their first value, so every filter
                // must have at least one value.
                if (isFilterMissing(filter, event)) {
                    VideoFiltersEntity.FilterValueItem filterValue = filter.vals.get(0);
                    changed |= videoAdapter.setFilterItem(filter.key, filterValue.val);
                    filterParams.put(filter.key, filterValue.val);
                }
            }
            // For example, an event that repeats the current selection for every key leaves
            // changed false and sends no request.
            if (!changed) return;
        } else {
            // Without useCache the headers are only merged into the request parameters; the
            // adapter's displayed selections stay as they are and the reload always happens.
            for (Map.Entry<String, String> header : event.headers.entrySet()) {
                filterParams.put(header.getKey(), header.getValue());
            }
        }
        // Any filter change restarts paging, so the new results replace the list instead of being
        // appended to it.
        pageNum = 1;
        loadVideos();
    }

    /**
     * Scans the event's keys one by one; a filter counts as missing when no header key equals
     * filter.key exactly.
     */
    private boolean isFilterMissing(VideoFiltersEntity.FilterItem filter, HeadersEvent event) {
        for (Map.Entry<String, String> header : event.headers.entrySet()) {
            if (header.getKey().equals(filter.key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示分类及子分类，并处理事件
     * @param requestFilters 分类，类型
     */
    private void applyFilters(VideoFiltersEntity requestFilters) {
        // Clearing first drops keys left from an earlier filter set, so only keys in
        // requestFilters are sent.
        filterParams.clear();
        for (VideoFiltersEntity.FilterItem filterItem : requestFilters.filters) {
            VideoFiltersEntity.FilterValueItem defaultFilterValue = filterItem.vals.get(0);
            filterParams.put(filterItem.key, defaultFilterValue.val);
            // Marks the default as checked so the adapter shows the same choice that filterParams
            // will request.
            defaultFilterValue.checked = true;
        }
        // A new adapter replaces any earlier one, so the list stays empty until the page-1
        // response arrives.
        videoAdapter = new VideoFilterAdapter2(activity, requestFilters.filters);
        mRecyclerView.setLayoutManager(new WrapLinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(videoAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadVideos();
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                loadVideos();
            }
        });
        pageNum = 1;
        loadVideos();
    }

    private void showVideos(VideoListEntity videoList) {
        // Page 1 replaces the list and ends the pull-to-refresh state; later pages are appended
        // and end the load-more state.
        if (pageNum == 1) {
            videoAdapter.clearVideos();
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
        }
        if (CollectionUtil.isNotEmpty(videoList.videos))
            videoAdapter.addVideos(videoList.videos);
        // Load-more is turned off once the current page reaches the last one: totalpages 3 with
        // currpages 3 disables it, while currpages 2 keeps it on.
        if (videoList.totalpages <= videoList.currpages) {
            mRecyclerView.setLoadingMoreEnabled(false);
        } else {
            mRecyclerView.setLoadingMoreEnabled(true);
        }
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    private void showLoadError() {
        if (loadingDialog != null) loadingDialog.dismiss();
        // Returns when the empty layout has already been unbound, so no view is touched after the
        // view is gone.
        if (this.mEmptyLayout == null) {
            return;
        }
        if (pageNum == 1) mRecyclerView.refreshComplete();
        else mRecyclerView.loadMoreComplete();
        this.mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        // Retry reloads the filters if they never arrived, otherwise only the current page of
        // videos, and shows the loading state while waiting.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            if (NetworkUtil.isNetworkAvailable()) {
                if (filters == null) loadFilters();
                else loadVideos();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            } else {
                ToastUtils.show("请检查网络连接");
            }
        });
    }

    @Override public void initData(Bundle savedInstanceState) {
        hostActivity = getActivity();
        // Has to exist before loadFilters, because applyFilters clears and fills it.
        filterParams = new HashMap<>();
        loadFilters();
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_video_category;
    }

    @SuppressLint("CheckResult") protected void loadVideos() {
        // The request is bound to DESTROY_VIEW and also disposed in onDestroyView, so its
        // callbacks stop once the view is destroyed. A request still pending is dropped first, so
        // its late answer cannot be shown with the new pageNum.
        if (videosDisposable != null) videosDisposable.dispose();
        videosDisposable = VideoApi.getVideoService()
                .getVideos(pageNum, pageSize, filterParams)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videoList -> {
                    if (videoList != null) showVideos(videoList);
                    else showLoadError();
                }, throwable -> {
                    throwable.printStackTrace();
                    showLoadError();
                });
        // The request is sent either way, but the loading dialog is shown only while the fragment
        // is visible to the user.
        if (!isUserVisible()) return;
        // Created once and reused until onPause drops it.
        if (loadingDialog == null) {
            QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
            builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
            builder.setTipWord("玩命加载中...");
            loadingDialog = builder.create();
        }
        loadingDialog.show();
    }


    @SuppressLint("CheckResult") protected void loadFilters() {
        // Applies the cached filters without a new request when they have already been loaded.
        if (filters != null && activity != null) {
            applyFilters(filters);
            return;
        }
        filtersDisposable = VideoApi.getVideoService().getFilters(2)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videoFilters -> {
                    if (videoFilters != null) {
                        filters = videoFilters;
                        applyFilters(videoFilters);
                    } else {
                        showLoadError();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    showLoadError();
                });
    }

    @Override
    public void onDestroyView() {
        if (filtersDisposable != null && !filtersDisposable.isDisposed()) {
            filtersDisposable.dispose();
        }
        if (videosDisposable != null && !videosDisposable.isDisposed())
            videosDisposable.dispose();
        // Pairs with the registration in onResume, so events keep arriving while the fragment is
        // paused, up until its view is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Dropping the reference makes the next loadVideos build a new dialog.
            loadingDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, and EventBus rejects registering the
        // same subscriber twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
