/*
 * Loads and pages through the videos scheduled for one day, given as a timestamp that newInstance
 * puts in the arguments. initData builds a ScheduleVideoAdapter marked as past or upcoming, then
 * loads page 1. Pull-to-refresh resets pageNum to 1 and load-more raises it, and each calls
 * loadSchedule. loadSchedule sends the day's year, month and day, the page and the page size to
 * the video service. It hands the result to showVideos, which replaces or extends the list, or to
 * showEmpty, which steps pageNum back after a failed later page.
 */
package com.belrofen.ustv.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrofen.lib.common.base.BaseFragment;
import com.belrofen.lib.common.ui.widget.DividerItemDecoration2;
import com.belrofen.lib.common.util.CollectionUtil;
import com.belrofen.lib.common.util.TimeFormatter;
import com.belrofen.module.video.network.entity.VideoListEntity;
import com.belrofen.ustv.R;
import com.belrofen.ustv.api.ServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ScheduleFragment extends BaseFragment {

    @BindView(R.id.recyclerview) XRecyclerView mRecyclerView;
    @BindView(R.id.schedule_empty) TextView mScheduleEmpty;

    private long dateMillis;

    ScheduleVideoAdapter adapter;


    public static Fragment newInstance(long timeMillis) {

        Bundle args = new Bundle();
        // Must match the key initData reads back.
        args.putLong("date_key", timeMillis);

        Fragment fragment = new ScheduleFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void showVideos(VideoListEntity model) {

        // Load-more stays on only while the server reports pages beyond the current one. For
        // example, totalpages 3 with currpages 2 keeps it on, while 3 and 3 turns it off.
        mRecyclerView.setLoadingMoreEnabled(model.totalpages > model.currpages);
        // Page 1 replaces the list; later pages are appended.
        if (pageNum == 1) adapter.setData(model.videos); else adapter.addData(model.videos);
    }

    private void showEmpty() {
        // A later page that fails or comes back empty keeps the list, and the next load-more asks
        // for it again.
        if (pageNum > 1) {
            // For example, a failed request for page 3 returns pageNum to 2, so the next
            // onLoadMore asks for page 3 again.
            pageNum--;
            return;
        }
        mRecyclerView.setVisibility(View.GONE);
        mScheduleEmpty.setVisibility(View.VISIBLE);
    }


    @Override
    public void initData(Bundle savedInstanceState) {

        // Relies on the arguments set by newInstance; a fragment created without them has a null
        // Bundle here.
        dateMillis = getArguments().getLong("date_key");
        FragmentActivity activity = getActivity();
        // "Past" means a day before today; today counts as upcoming.
        adapter = new ScheduleVideoAdapter(activity, dateMillis < System.currentTimeMillis() && !TimeFormatter.isToday(dateMillis));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        Drawable drawable = getResources().getDrawable(R.drawable.custom_divider);
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(activity, LinearLayoutManager.VERTICAL, drawable));

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // pageNum is raised before the request, and showEmpty lowers it again if that page
                // fails or comes back empty.
                pageNum++;
                loadSchedule();
            }

            @Override
            public void onRefresh() {
                // Refresh restarts from page 1, so showVideos replaces the list instead of
                // appending to it.
                pageNum = 1;
                loadSchedule();
            }
        });

        pageNum = 1;
        loadSchedule();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_schedule;
    }

    @SuppressLint("CheckResult")
    protected void loadSchedule() {

        Map<String, Object> params = new HashMap<>();
        // All three date parts come from the same dateMillis, so the request asks for exactly the
        // day this page was created for.
        params.put("year", TimeFormatter.getYear(dateMillis));
        params.put("month", TimeFormatter.getMonth(dateMillis));
        params.put("day", TimeFormatter.getDayOfMonth(dateMillis));
        params.put("page", pageNum);
        params.put("count", pageSize);

        // bindToLifecycle ties the request to the fragment's lifecycle. The network call runs on
        // the io scheduler, and the result is handled on the main thread, where the views can be
        // touched.
        ServiceFactory.getVideoService()
                .getSchedule("美国", params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // A null response or an empty video list shows the empty view (on page 1).
                    if (model == null || !CollectionUtil.isNotEmpty(model.videos)) {
                        showEmpty();
                    } else {
                        showVideos(model);
                    }

                    // Runs after either branch, so the refresh or load-more indicator stops
                    // whether or not videos came back.
                    mRecyclerView.refreshComplete();
                }, throwable -> {
                    // Errors take the same path as an empty result.
                    showEmpty();
                    mRecyclerView.refreshComplete();
                });
    }
}
