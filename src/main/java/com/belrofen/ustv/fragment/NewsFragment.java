/*
 * Shows a paged, pull-to-refresh list of articles sorted by a hottest or latest toggle in the
 * toolbar, plus a search entry. Paging state lives in the inherited pageNum and pageSize: refresh
 * and order changes reset pageNum to 1, load-more increments it, and loadArticles requests that
 * page with mOrder. Results reach showArticles, which replaces the list on page 1 and appends
 * otherwise, or showEmpty, which shows an error layout on page 1 and rolls pageNum back on later
 * pages. An ArticleFilterEvent from the EventBus selects a radio button, which in turn drives
 * onCheckedChanged.
 */
package com.belrofen.ustv.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrofen.lib.common.base.BaseFragment;
import com.belrofen.lib.common.bus.events.NetworkChangedEvent;
import com.belrofen.lib.common.ui.widget.DividerItemDecoration2;
import com.belrofen.lib.common.ui.widget.EmptyLayout;
import com.belrofen.lib.common.util.CollectionUtil;
import com.belrofen.lib.common.util.Prefs;
import com.belrofen.ustv.R;
import com.belrofen.ustv.activity.ArticleSearchActivity;
import com.belrofen.ustv.adapter.ArticleListAdapter;
import com.belrofen.ustv.api.ServiceFactory;
import com.belrofen.ustv.bus.events.ArticleFilterEvent;
import com.belrofen.ustv.network.entiy.ArticleListEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.recyclerview)
    XRecyclerView mArticleListView;
    @BindView(R.id.normal_view)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private ArticleListAdapter mAdapter;
    private Disposable mRequest;
    /**
     * -1 matches no order, so the first onCheckedChanged with a known id always counts as a change
     * and starts the first load.
     */
    private int mOrder = -1;

    private RadioGroup mRadioGroup;

    /**
     * Backing list shared with mAdapter; it is changed in place and the adapter notified, never
     * replaced.
     */
    private List<ArticleListEntity.DataBean> mArticles = new ArrayList<>();

    /**
     * Page 1 replaces the contents and later pages append; a page shorter than pageSize turns
     * load-more off, so with a pageSize of 20 a page of 12 ends the list while a full page of 20
     * turns it back on.
     */
    private void showArticles(List<ArticleListEntity.DataBean> articles) {
        try {
            if (pageNum == 1) {
                mArticles.clear();
            }
            // Both indicators are stopped because the request may have come from either a refresh
            // or a load-more.
            mArticleListView.refreshComplete();
            mArticleListView.loadMoreComplete();

            mArticles.addAll(articles);
            mAdapter.notifyDataSetChanged();

            if (CollectionUtil.getSize(articles) < pageSize) {
                mArticleListView.setLoadingMoreEnabled(false);
            } else {
                mArticleListView.setLoadingMoreEnabled(true);
            }

            if (mEmptyLayout != null) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        } catch (Exception e) {
            // Any exception in this method is printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Must run after initRecyclerView: checking order_hotest at the end can start loadArticles,
     * whose results go through mAdapter.
     */
    private void initToolbar() {
        // A saved hot-words string replaces the search hint; with none saved, the layout's own
        // hint stays.
        String hotWords = Prefs.getInstance().getString("article_hot_words", "");
        if (!TextUtils.isEmpty(hotWords)) {
            TextView searchHint = mToolbar.findViewById(R.id.search_hint);
            searchHint.setText(hotWords);
        }

        LinearLayout searchContainer = mToolbar.findViewById(R.id.search_container);
        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.search_container:
                        startActivity(new Intent(getContext(), ArticleSearchActivity.class));
                        break;
                }
            }
        });
        mRadioGroup = mToolbar.findViewById(R.id.news_filter_container);
        mRadioGroup.setOnCheckedChangeListener(this);
        // check fires onCheckedChanged when the selection changes; with mOrder at -1 this sets
        // HOTEST (0) and loads page 1.
        mRadioGroup.check(R.id.order_hotest);
    }

    /**
     * Does nothing while mEmptyLayout is unbound; on page 1 the network-error layout covers both
     * an empty result and a failed request.
     */
    private void showEmpty() {
        if (mEmptyLayout != null) {
            mArticleListView.refreshComplete();
            mArticleListView.loadMoreComplete();
            // A later page that failed keeps the list, and the next load-more asks for it again.
            if (pageNum > 1) {
                pageNum--;
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initRecyclerView();
        initToolbar();
        // Registers only after the list and toolbar exist, since onArticleFilterEvent uses
        // mRadioGroup.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }

    protected void initRecyclerView() {
        // Spacing drawable that DividerItemDecoration2 places between rows.
        final Drawable divider = activity.getResources().getDrawable(R.drawable.divider_10dp_bg);
        mAdapter = new ArticleListAdapter(getActivity(), mArticles);
        mArticleListView.setAdapter(mAdapter);
        mArticleListView.addItemDecoration(new DividerItemDecoration2(activity, LinearLayoutManager.VERTICAL, divider));
        mArticleListView.setLayoutManager(new LinearLayoutManager(activity));
        mArticleListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, so showArticles clears the old list.
                pageNum = 1;
                loadArticles();
            }

            @Override
            public void onLoadMore() {
                // Increments before loading, so pageNum already names the page being requested.
                pageNum++;
                loadArticles();
            }
        });
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // Tapping the error layout retries from page 1.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            pageNum = 1;
            loadArticles();
        });
    }

    /**
     * Requests the current pageNum with pageSize and mOrder; an empty first page or an error on it
     * shows the empty layout, and an empty later page ends the list.
     */
    @SuppressLint("CheckResult")
    public void loadArticles() {
        //使用RxLifeCycle，让Rxjava和Android生命周期绑定，订阅者Observer会及时取消订阅。
        //防止出现内存泄漏问题。
        mRequest = ServiceFactory.initClient()
                .getArticleList(pageNum, pageSize, mOrder)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))//绑定生命周期
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity != null && pageNum == 1 && CollectionUtil.getSize(entity.articles) <= 0) {
                        showEmpty();
                    } else {
                        showArticles(entity.articles);
                    }
                }, throwable -> {
                    showEmpty();
                    throwable.printStackTrace();
                });
    }

    /**
     * Unknown ids leave order at -1 and are ignored, and re-selecting the current order does
     * nothing, so only a real switch reloads; moving from hottest (0) to latest sets mOrder to 1
     * and pageNum to 1, and the reload replaces the list.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int order = -1;
        switch (checkedId) {
            case R.id.order_hotest:
                order = ArticleFilterEvent.HOTEST;
                break;
            case R.id.order_latest:
                order = ArticleFilterEvent.LATEST;
                break;
        }

        if (order >= 0 && order != mOrder) {
            mOrder = order;
            pageNum = 1;
            loadArticles();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(NetworkChangedEvent event) {
    }

    @Override
    public void onDestroyView() {
        // Disposes the latest request before base teardown, in addition to the bindUntilEvent
        // binding in loadArticles.
        if(mRequest != null && !mRequest.isDisposed()) {
            mRequest.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Any order other than HOTEST selects latest; the check runs onCheckedChanged, which reloads
     * only if the order actually changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleFilterEvent(ArticleFilterEvent event) {
        if (event.order == ArticleFilterEvent.HOTEST) {
            mRadioGroup.check(R.id.order_hotest);
        } else {
            mRadioGroup.check(R.id.order_latest);
        }

    }
}
