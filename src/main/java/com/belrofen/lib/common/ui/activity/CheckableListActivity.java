/*
 * Base screen for a pull-to-refresh, paged list whose rows can be checked and deleted in bulk.
 * initData wires the top bar and list, then calls onLoadData for the first page; the refresh and
 * load-more callbacks set pageNum and call onLoadData again. showItems takes a page of results,
 * fills items and decides whether more pages may load. The top bar's edit button toggles edit mode
 * and shows the select-all and delete controls, and delete passes the checked rows to
 * onDeleteItems. The adapter, title, empty text and flags must be set by the subclass before
 * initData runs.
 */
package com.belrofen.lib.common.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.belrofen.lib.common.R;
import com.belrofen.lib.common.R2;
import com.belrofen.lib.common.adapter.CheckableAdapter;
import com.belrofen.lib.common.base.BaseActivity;
import com.belrofen.lib.common.network.entity.CheckableBean;
import com.belrofen.lib.common.ui.widget.DividerItemDecoration2;
import com.belrofen.lib.common.ui.widget.StorageInfoLayout;
import com.belrofen.lib.common.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CheckableListActivity extends BaseActivity {
    /**
     * R2 ids appear in the annotations because a library module's R ids are not compile-time
     * constants; the runtime comparisons in onClick use R ids.
     */
    @BindView(R2.id.list_view)
    XRecyclerView mListView;
    @BindView(R2.id.left_btn)
    TextView mLeftBtn;
    @BindView(R2.id.right_btn)
    TextView mRightBtn;
    @BindView(R2.id.controller_layout)
    LinearLayout mControllerLayout;
    @BindView(R2.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R2.id.storage_info)
    StorageInfoLayout mStorageInfo;
    @BindView(R2.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R2.id.empty_tv)
    TextView mEmpty_tv;

    protected String title, titleText;
    protected String emptyText;
    protected List<CheckableBean> items = new ArrayList<>();
    /**
     * records starts as the same list object as items, so changes through either show in both
     * until one field is reassigned.
     */
    protected List<CheckableBean> records = items;
    protected CheckableAdapter adapter;
    protected boolean editMode = false;
    protected boolean allSelected = false;
    protected boolean loadMoreEnabled = true;
    protected boolean pullRefreshEnabled = true;
    protected boolean storageVisible = false;
    protected boolean showCheckBox = true;
    protected boolean showDelete = true;

    private Button optionButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_checkable_list;
    }

    @CallSuper
    @Override
    public void initData(Bundle savedInstanceState) {
        initTopBar();
        // setupList and updateEmptyView dereference adapter, so a subclass has to assign it before
        // calling super.initData.
        setupList(adapter);
        onLoadData();
        updateEmptyView();
        mStorageInfo.setVisibility(storageVisible ? View.VISIBLE : View.GONE);
    }

    private void updateEmptyView(){
        // While the storage panel is shown, list and empty layout visibility are left as the
        // layout sets them.
        if(!storageVisible){
            if(adapter.getItemCount() == 0){
                mListView.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else{
                mListView.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // titleText is a fallback used only when title is null or empty; if both are empty, no
        // title is set.
        if (TextUtils.isEmpty(title)) title = titleText;
        if (!TextUtils.isEmpty(title)) {
            mTopBar.setTitle(title);
        }

        optionButton = mTopBar.addRightTextButton("编辑", R.id.checkable_list_option);
        optionButton.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        mRightBtn.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        optionButton.setOnClickListener(v -> {
            if (editMode) {
                optionButton.setText("编辑");
                mControllerLayout.setVisibility(View.GONE);
            } else {
                optionButton.setText("取消");
                mControllerLayout.setVisibility(View.VISIBLE);
                // Entering edit mode resets allSelected to true, so the first tap on the left
                // button checks every row.
                allSelected = true;
                mLeftBtn.setText("全选");
            }
            editMode = !editMode;
            adapter.setSelectable(editMode);
        });
    }

    protected void setupList(RecyclerView.Adapter adapter) {
        // emptyText is copied into the view here, so setEmptyText only shows if it is called
        // before setupList runs.
        mEmpty_tv.setText(emptyText);
        mListView.setAdapter(adapter);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        Drawable drawable = getResources().getDrawable(R.drawable.decoration_height_2dp);
        mListView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL, drawable));

        mListView.setLoadingMoreEnabled(loadMoreEnabled);
        mListView.setPullRefreshEnabled(pullRefreshEnabled);
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, which makes showItems replace items; load more
                // advances pageNum, so showItems appends.
                pageNum = 1;
                onLoadData();
                updateEmptyView();
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                onLoadData();
                updateEmptyView();
            }
        });
    }

    public void removeItem(CheckableBean item) {
        items.remove(item);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public void setEmptyText(String text){
        emptyText = text;
    }

    // 可由子类覆写
    protected void initExtra() {

    }

    /**
     * The base version deletes nothing and returns false; onClick ignores the return value, so an
     * override must remove rows itself, for example through removeItems.
     */
    public boolean onDeleteItems(List<CheckableBean> selected) {
        return false;
    }

    public void addHeaderView(View headerView) {
        mListView.addHeaderView(headerView);
    }

    @OnClick({R2.id.left_btn, R2.id.right_btn})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            for (CheckableBean bean : items) {
                // Rows take the current allSelected value, then the flag flips: after entering
                // edit mode, the first tap checks all rows and shows 全部取消, and the next unchecks
                // all and shows 全选.
                bean.checked = allSelected;
            }

            mLeftBtn.setText(allSelected ? "全部取消" : "全选");
            allSelected = !allSelected;
            adapter.notifyDataSetChanged();

        } else if (id == R.id.right_btn) {
            List<CheckableBean> selected = new ArrayList<>();
            for (CheckableBean bean : items) {
                if (bean.checked) {
                    selected.add(bean);
                }
            }

            // onDeleteItems is called only when at least one row is checked.
            if (selected.size() > 0) {
                onDeleteItems(selected);
            }
        }
    }

    protected void showItems(List<CheckableBean> data) {
        // Non-empty data replaces items on page 1 and is appended to them on a later page. Null or
        // empty data leaves items and the empty view unchanged.
        if(CollectionUtil.isNotEmpty(data)){
            if (items != null) {
                if (pageNum == 1) {
                    items.clear();
                }
                items.addAll(data);
            }

            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
        // Loading more stays on only after a full page: with a pageSize of 20, a page of 20 keeps
        // it enabled and a page of 7 disables it.
        mListView.setLoadingMoreEnabled(CollectionUtil.getSize(data) >= pageSize);
        // Ends the refresh or load-more indicator even when no data arrived.
        mListView.refreshComplete();
    }

    public void removeItems(List<CheckableBean> data) {
        items.removeAll(data);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public void refreshStorageInfo(){
        mStorageInfo.updateStorageInfo();
    }
}
