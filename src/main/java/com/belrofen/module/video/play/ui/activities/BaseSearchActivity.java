/*
 * Base screen for keyword search. It shows hot words fetched for searchType, a stored search
 * history and a suggestion list, and turns a tap on any of them, or the keyboard search action,
 * into search(). search() records the keyword in history and hands it to the subclass's onSearch.
 * Subclasses supply the banner handling, extra setup and the result adapter, then report results
 * through showSearchResult, which switches between the result list and the empty view. The
 * searchHistory field must be assigned before initData runs, and skipNextTextChange links search()
 * to the next text-change callback.
 */
package com.belrofen.module.video.play.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrofen.lib.common.base.BaseActivity;
import com.belrofen.lib.common.util.CollectionUtil;
import com.belrofen.lib.common.util.Prefs;
import com.belrofen.module.video.R;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.hls.SearchHistory;
import com.belrofen.module.video.hls.SwitchManager;
import com.belrofen.module.video.network.entity.SearchAutomatedWordEntity;
import com.belrofen.module.video.network.entity.SearchHotwordEntity;
import com.belrofen.module.video.play.ui.adapters.AutomatedWordsAdapter;
import com.belrofen.module.video.play.ui.adapters.HotWordAdapter;
import com.belrofen.module.video.play.ui.adapters.SearchHistoryAdapter;
import com.belrofen.module.video.play.ui.widgets.ListViewOnScrollView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchActivity extends BaseActivity implements TextView.OnEditorActionListener {
    
    private List<String> hotwords = new ArrayList<>();
    private ArrayList<String> historyWords = new ArrayList<>();
    private ArrayList<SearchAutomatedWordEntity.DataBean> automatedWords = new ArrayList<>();
    /**
     * Cleared and refilled by showSearchResult, which then notifies resultAdapter, so
     * resultAdapter must be assigned by then.
     */
    protected List searchResults = new ArrayList<>();
    private HotWordAdapter hotwordsAdapter;
    private SearchHistoryAdapter historyAdapter;
    private AutomatedWordsAdapter automatedWordsAdapter;
    protected RecyclerView.Adapter resultAdapter;
    
    @BindView(R.id.search_edit)
    EditText mSearchEdittext;
    
    @BindView(R.id.search_delete)
    ImageView mDelete;
    
    @BindView(R.id.hotwords_flow)
    TagFlowLayout mHotwordsFlow;
    @BindView(R.id.history_listview)
    ListViewOnScrollView mHistoryListview;
    
    @BindView(R.id.search_recommend_list)
    ListView mRecommendList;
    
    @BindView(R.id.search_result_list)
    protected XRecyclerView mSearchResultList;
    
    @BindView(R.id.search_empty)
    View mSearchEmpty;
    
    @BindView(R.id.bannerAdContainer)
    FrameLayout mBannerAdContainer;
    
    protected SearchHistory searchHistory;
    
    /**
     * Becomes false only between a search() call and the next non-empty text change, so the text
     * written back by showSearchResult does not reach onSearchInput. It starts true so that typed
     * input is passed on.
     */
    protected boolean skipNextTextChange = true;
    
    // 2 = video search, 10 = article search
    protected int searchType = 2;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        
        // Results are cleared before initViews runs. Hot words are requested only after the
        // adapters exist, since showHotwords notifies hotwordsAdapter.
        searchResults.clear();
        initViews();
        
        loadHotwords();
        
        // The banner container is shown and filled only when ads are switched on, while
        // removeBanner runs in onDestroy either way.
        if (SwitchManager.isAdEnabled()) {
            mBannerAdContainer.setVisibility(View.VISIBLE);
            loadBanner(mBannerAdContainer);
        } else {
            mBannerAdContainer.setVisibility(View.GONE);
        }
    }
    
    private void onSearchInput(CharSequence input) {
    }
    
    private void showHotwords(List<SearchHotwordEntity.DataBean> dataBeans) {
        // A null or empty response leaves the current hot words and the stored preference
        // unchanged.
        if (CollectionUtil.isNotEmpty(dataBeans)) {
            List<String> list = new ArrayList<>();
            for (SearchHotwordEntity.DataBean bean : dataBeans) {
                list.add(bean.hotword);
            }
            hotwords.clear();
            hotwords.addAll(list);
            hotwordsAdapter.notifyDataChanged();
            
            // Only the first hot word is saved, under a key picked by searchType, and any type
            // other than 2 or 10 saves nothing.
            switch (searchType) {
                case 2:
                    Prefs.getDefault().putString("video_hot_words", dataBeans.get(0).hotword);
                    break;
                
                case 10:
                    Prefs.getDefault().putString("article_hot_words", dataBeans.get(0).hotword);
                    break;
            }
        }
    }
    
    private void hideEmptyView() {
        mSearchEmpty.setVisibility(View.GONE);
    }
    
    @SuppressLint("CheckResult")
    private void loadHotwords() {
        // The request is tied to the activity lifecycle and runs on the io scheduler. Results are
        // delivered on the main thread, where the adapter can be updated, and a null entity is
        // ignored.
        VideoApi.getInstance().getHotwords(searchType)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entityHotwords -> {
                    if (entityHotwords != null) {
                        showHotwords(entityHotwords.hotwords);
                    }
                }, throwable -> {
                    onHotwordsError();
                    throwable.printStackTrace();
                });
    }
    
    private void onHotwordsError() {
    
    }
    
    abstract protected void loadBanner(ViewGroup bannerContainer);
    
    abstract protected void removeBanner(ViewGroup bannerContainer);

    @SuppressWarnings("unchecked")
    protected void loadHistory(String item) {
        historyWords.clear();
        historyWords.addAll(searchHistory.addKeyword(item));
        historyAdapter.notifyDataSetChanged();
    }
    
    abstract protected void onSearch(String item);
    
    protected void search(String item) {
        // The flag is cleared first so that the next non-empty text change, such as the keyword
        // written back by showSearchResult, is skipped once.
        skipNextTextChange = false;
        loadHistory(item);
        onSearch(item);
    }
    
    abstract protected void initSubclass();
    
    protected void initViews() {
        hotwordsAdapter = new HotWordAdapter(hotwords);
        mHotwordsFlow.setAdapter(hotwordsAdapter);
        mHotwordsFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Positions beyond the current hot word count are ignored, and returning true
                // marks the tap as handled.
                if (position < CollectionUtil.getSize(hotwords)) {
                    String item = hotwords.get(position);
                    search(item);
                }
                return true;
            }
        });
        
        // searchHistory is dereferenced here, before initSubclass runs, so it must already be
        // assigned.
        historyWords.addAll(searchHistory.loadHistory());
        historyAdapter = new SearchHistoryAdapter(historyWords);
        mHistoryListview.setAdapter(historyAdapter);
        
        automatedWordsAdapter = new AutomatedWordsAdapter(automatedWords);
        mRecommendList.setAdapter(automatedWordsAdapter);

        mSearchEdittext.setOnEditorActionListener(this);
        mDelete.setVisibility(View.GONE);
        
        initSubclass();
    }
    
    protected void showSearchResult(String keyword, List data) {
        mSearchEdittext.setText(keyword);
        // Placing the cursor at keyword.length() keeps it after the text, for example at 5 for
        // "drama".
        mSearchEdittext.setSelection(keyword.length());
        searchResults.clear();
        // With no data, the recommendation list keeps its visibility and only the result list is
        // hidden. The adapter is notified in both cases because searchResults was cleared.
        if (data.size() > 0) {
            mRecommendList.setVisibility(View.GONE);
            mSearchResultList.setVisibility(View.VISIBLE);
            searchResults.addAll(data);
            hideEmptyView();
        } else {
            mSearchResultList.setVisibility(View.GONE);
            showEmptyView();
        }
        resultAdapter.notifyDataSetChanged();
    }
    
    protected void showEmptyView() {
        mSearchEmpty.setVisibility(View.VISIBLE);
        mSearchEmpty.setClickable(true);
    }
    
    @Override
    public void onBackPressed() {
        // Back first closes an open result or recommendation list, and finishes the activity only
        // when neither is visible.
        if (mSearchResultList.getVisibility() == View.VISIBLE || mRecommendList.getVisibility() == View.VISIBLE) {
            mSearchResultList.setVisibility(View.GONE);
            mRecommendList.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
    
    @OnClick({R.id.remove_history, R.id.search_text, R.id.search_delete})
    public void onClick(View view) {
        
        int id = view.getId();
        if (id == R.id.remove_history) {
            clearHistory();
        } else if (id == R.id.search_delete) {
            mSearchEdittext.setText("");
        } else if (id == R.id.search_text) {
            finish();
        }
    }
    
    private void clearHistory() {
        historyWords.clear();
        // The list returned by clearHistory becomes the new shown history, in the same way
        // loadHistory uses addKeyword.
        historyWords.addAll(searchHistory.clearHistory());
        historyAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onDestroy() {
        removeBanner(mBannerAdContainer);
        super.onDestroy();
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // Only the keyboard search action is consumed. It hides the soft keyboard using
                // the focused view's window token and searches the current text. Other actions
                // return false so the default handling runs.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(BaseSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                search(mSearchEdittext.getText().toString());
                return true;
            
            default:
                return false;
        }
    }
    
    @OnItemClick(R.id.history_listview)
    public void onHistoryClick(int position) {
        String keyword = historyWords.get(position);
        search(keyword);
    }
    
    @OnItemClick(R.id.search_recommend_list)
    public void onKeywordClick(int position) {
        String keyword = automatedWords.get(position).word;
        search(keyword);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // History is persisted on every pause, after the base onPause has run.
        searchHistory.saveHistory();
    }
    
    @OnTextChanged(value = R.id.search_edit, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChange(CharSequence s, int start, int before, int count) {
        // Non-empty text shows the delete button. Emptying the field hides that button along with
        // the result list, the suggestion list and the empty view.
        if (s.length() > 0) {
            mDelete.setVisibility(View.VISIBLE);
            // The first change after search() only resets the flag, and later changes go to
            // onSearchInput.
            if (!skipNextTextChange) {
                skipNextTextChange = true;
            } else {
                onSearchInput(s);
            }
        } else {
            mDelete.setVisibility(View.GONE);
            mSearchResultList.setVisibility(View.GONE);
            mRecommendList.setVisibility(View.GONE);
            hideEmptyView();
        }
    }
}
