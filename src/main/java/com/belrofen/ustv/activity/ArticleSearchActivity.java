/*
 * Article search screen built on BaseSearchActivity. initData sets the history key, search type
 * and result list before the base setup runs, and initSubclass builds the list adapter and layout.
 * onSearch queries the article API and hands either the results or an empty state back to the base
 * class. This screen shows no banners, so both banner hooks are empty.
 */
package com.belrofen.ustv.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrofen.lib.common.ui.widget.DividerItemDecoration2;
import com.belrofen.module.video.hls.SearchHistory;
import com.belrofen.module.video.play.ui.activities.BaseSearchActivity;
import com.belrofen.ustv.R;
import com.belrofen.ustv.adapter.ArticleListAdapter;
import com.belrofen.ustv.api.ServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ArticleSearchActivity extends BaseSearchActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        // These fields are filled before super.initData, so the base setup sees the "article"
        // history key, type 10 and the list the adapter wraps.
        searchHistory = new SearchHistory("article");
        searchType = 10;
        searchResults = new ArrayList<>();

        super.initData(savedInstanceState);
    }

    @Override
    protected void removeBanner(ViewGroup container) {
    }

    /**
     * Before querying, the keyword is handed by cast to resultAdapter, which relies on
     * initSubclass having made it an ArticleListAdapter. A null response or any error ends in
     * showEmptyView.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onSearch(final String keyword) {
        ((ArticleListAdapter) resultAdapter).setKeyword(keyword);

        ServiceFactory
                .initClient()
                .searchArticles(keyword)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(articleListEntity -> {
                    if (articleListEntity != null) {
                        showSearchResult(keyword, articleListEntity.articles);
                    } else {
                        showEmptyView();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    showEmptyView();
                });
    }

    @Override
    protected void loadBanner(final ViewGroup container) {

    }

    @Override
    public void initSubclass() {
        Drawable drawable = getResources().getDrawable(R.drawable.divider_10dp_bg);
        // The adapter wraps the searchResults list assigned in initData.
        resultAdapter = new ArticleListAdapter(this, searchResults);
        mSearchResultList.setAdapter(resultAdapter);
        mSearchResultList.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL, drawable));
        mSearchResultList.setLayoutManager(new LinearLayoutManager(this));
        mSearchResultList.setPullRefreshEnabled(false);
    }

}
