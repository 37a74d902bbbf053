/*
 * Binds the views of a BaseSearchActivity layout to the activity's fields and forwards widget
 * events to its handler methods. The constructor looks up each required view by id and stores it,
 * typed, in a target field. It then attaches a text watcher to the search box, item-click
 * listeners to the history and recommendation lists, and debounced click listeners to the delete,
 * search-text and remove-history views. The views that carry listeners are kept in this object so
 * unbind can detach exactly those listeners. unbind may run once; it clears the target's fields,
 * removes all six listeners and drops every reference it held.
 */
package com.belrofen.module.video.play.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrofen.module.video.R;
import com.belrofen.module.video.play.ui.widgets.ListViewOnScrollView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class BaseSearchActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null value marks the bindings as already released.
   */
  private BaseSearchActivity target;

  /**
   * Only views that carry listeners are kept here, so unbind can detach them; views bound only to
   * fields are not stored.
   */
  private View searchEditView;
  private TextWatcher searchTextWatcher;
  private View historyListView;
  private View recommendListView;
  private View deleteView;
  private View searchTextView;
  private View removeHistoryView;

  @UiThread
  public BaseSearchActivity_ViewBinding(BaseSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.search_edit, "field 'mSearchEdittext' and method 'onTextChange'");
    target.mSearchEdittext = Utils.castView(view, R.id.search_edit, "field 'mSearchEdittext'", EditText.class);
    searchEditView = view;
    // Only onTextChanged forwards to the target, passing its four arguments unchanged; the before
    // and after callbacks do nothing.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    view = Utils.findRequiredView(source, R.id.history_listview, "field 'mHistoryListview' and method 'onHistoryClick'");
    target.mHistoryListview = Utils.castView(view, R.id.history_listview, "field 'mHistoryListview'", ListViewOnScrollView.class);
    // Kept because the same object is needed later to clear its item-click listener.
    historyListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the clicked position reaches the target; the parent, the row view and the row id
        // are dropped.
        target.onHistoryClick(p2);
      }
    });
    target.mHotwordsFlow = Utils.findRequiredViewAsType(source, R.id.hotwords_flow, "field 'mHotwordsFlow'", TagFlowLayout.class);
    target.mSearchResultList = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mSearchResultList'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_recommend_list, "field 'mRecommendList' and method 'onKeywordClick'");
    target.mRecommendList = Utils.castView(view, R.id.search_recommend_list, "field 'mRecommendList'", ListView.class);
    recommendListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // As with history, the target receives just the position of the tapped keyword row.
        target.onKeywordClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_delete, "field 'mDelete' and method 'onClick'");
    target.mDelete = Utils.castView(view, R.id.search_delete, "field 'mDelete'", ImageView.class);
    deleteView = view;
    // The debouncing listener drops a second click that arrives before its reset runs, so a fast
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same target.onClick serves the delete, search-text and remove-history views, and
        // each passes its own view.
        target.onClick(p0);
      }
    });
    target.mSearchEmpty = Utils.findRequiredView(source, R.id.search_empty, "field 'mSearchEmpty'");
    target.mBannerAdContainer = Utils.findRequiredViewAsType(source, R.id.bannerAdContainer, "field 'mBannerAdContainer'", FrameLayout.class);
    // search_text has no field on the target, only a click handler, so the only reference kept is
    // the one unbind needs.
    view = Utils.findRequiredView(source, R.id.search_text, "method 'onClick'");
    searchTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_history, "method 'onClick'");
    removeHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before anything else, so a second unbind call
    // throws instead of touching released views.
    BaseSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEdittext = null;
    target.mHistoryListview = null;
    target.mHotwordsFlow = null;
    target.mSearchResultList = null;
    target.mRecommendList = null;
    target.mDelete = null;
    target.mSearchEmpty = null;
    target.mBannerAdContainer = null;

    ((TextView) searchEditView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchEditView = null;
    ((AdapterView<?>) historyListView).setOnItemClickListener(null);
    historyListView = null;
    ((AdapterView<?>) recommendListView).setOnItemClickListener(null);
    recommendListView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    searchTextView.setOnClickListener(null);
    searchTextView = null;
    removeHistoryView.setOnClickListener(null);
    removeHistoryView = null;
  }
}
