/*
 * Adapts the shared search screen to videos. initData sets a history store keyed "video", the
 * search type and an empty result list before the parent's initData runs. initSubclass wires the
 * result list and the keyboard action, onSearch queries the search service, and loadBanner and
 * removeBanner add and remove a banner under the same position id.
 */
package com.belrofen.module.video.play.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrofen.module.ad.AdManager;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.hls.SearchHistory;
import com.belrofen.module.video.play.ui.adapters.SearchResultAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class VideoSearchActivity extends BaseSearchActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        searchHistory = new SearchHistory("video");
        searchType = 2;
        searchResults = new ArrayList<>();
        super.initData(savedInstanceState);
    }

    @Override
    protected void initSubclass() {
        // Results use a plain vertical list with pull-to-refresh turned off, and the activity
        // itself receives the keyboard's editor actions.
        resultAdapter = new SearchResultAdapter(this, searchResults);
        mSearchResultList.setAdapter(resultAdapter);
        mSearchResultList.setLayoutManager(new LinearLayoutManager(this));
        mSearchResultList.setPullRefreshEnabled(false);
        mSearchEdittext.setOnEditorActionListener(this);
    }

    @Override
    protected void removeBanner(ViewGroup parent) {
        // loadBanner adds the banner and this removes it; both use the same position id.
        AdManager.removeBanner(parent, "YOUR_SEARCH_BANNER_POS_ID");
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onSearch(String keywords) {
        // A non-null response shows its videos for these keywords; a null response or an error
        // shows the empty view. bindToLifecycle drops the result if the screen ends before it
        // arrives.
        VideoApi.getSearchService()
                .search(keywords)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity != null) {
                        showSearchResult(keywords, entity.videos);
                    } else {
                        showEmptyView();
                    }
                }, error -> {
                    error.printStackTrace();
                    showEmptyView();
                });
    }

    @Override
    protected void loadBanner(ViewGroup parent) {
        AdManager.showBanner(this, "YOUR_AD_APP_ID", parent, "YOUR_SEARCH_BANNER_POS_ID", false);
    }
}
