/*
 * Lists videos related to the one whose id arrives in the "id" argument, as a horizontal strip.
 * initData reads the id, initViews builds the adapter over relatedVideos, and then loadRelated
 * fetches. The order matters because showRelated refreshes that adapter. An empty result shows a
 * no-recommendation message, and a failed request shows an error message with a refresh button
 * that runs loadRelated again.
 */
package com.belrofen.module.video.play.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belrofen.lib.common.base.BaseFragment;
import com.belrofen.lib.common.util.CollectionUtil;
import com.belrofen.module.video.R;
import com.belrofen.module.video.R2;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.network.entity.VideoListEntity;
import com.belrofen.module.video.play.ui.adapters.PortraitSmallVideoAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoRelatedFragment extends BaseFragment {

    @BindView(R2.id.video_related)
    RecyclerView mRecyclerView;
    @BindView(R2.id.root_layout)
    RelativeLayout rlRecommendEmpty;
    @BindView(R2.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R2.id.btn_refresh)
    Button btRefresh;
    private RecyclerView.Adapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<VideoListEntity.DataBean> relatedVideos = new ArrayList<>();
    /**
     * Reassigned by every loadRelated call, so onDestroyView disposes only the latest request.
     */
    private Disposable disposable;
    private int videoId;

    @Override
    public void initData(Bundle savedInstanceState) {
        videoId = getArguments().getInt("id");
        initViews();
        loadRelated();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_related;
    }

    protected void initViews() {
        rlRecommendEmpty.setVisibility(View.GONE);
        btRefresh.setVisibility(View.GONE);
        // A retry reuses the same id and adapter.
        btRefresh.setOnClickListener(v -> {
            loadRelated();
        });
        adapter = new PortraitSmallVideoAdapter(relatedVideos, activity);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    }

    @SuppressLint("CheckResult")
    protected void loadRelated() {
        disposable = VideoApi.getVideoService().getRelatedVideos(videoId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A null response returns without touching any view.
                    if (entity == null) {
                        return;
                    }
                    showRelated(entity.videos);
                }, throwable -> showLoadError());
    }

    private void showRelated(List<VideoListEntity.DataBean> list) {
        if (CollectionUtil.isNotEmpty(list)) {
            btRefresh.setVisibility(View.GONE);
            rlRecommendEmpty.setVisibility(View.GONE);
            // Clearing first makes a refresh replace the items instead of appending to them.
            relatedVideos.clear();
            relatedVideos.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // An empty list is not an error, so no refresh button is offered.
            btRefresh.setVisibility(View.GONE);
            tvRecommend.setText(getResources().getString(R.string.film_norecommend));
            rlRecommendEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadError() {
        // getResources needs an attached fragment, so an error arriving after detach is dropped.
        if (!isAdded()) {
            return;
        }
        tvRecommend.setText(getResources().getString(R.string.film_norecommend_dataloadfailed));
        btRefresh.setVisibility(View.VISIBLE);
        rlRecommendEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

}
