/*
 * Shows the user's favorites on the shared checkable-list screen. initData sets the title, empty
 * text, adapter and tap handler before the parent's initData runs. initListener fetches one page
 * of favorites from the favorites service, and onDeleteItems sends one delete request per checked
 * entry.
 */
package com.belrofen.module.video.play.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.belrofen.lib.common.network.entity.CheckableBean;
import com.belrofen.lib.common.ui.activity.CheckableListActivity;
import com.belrofen.module.video.R;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.network.entity.FavEntity;
import com.belrofen.module.video.play.ui.adapters.FavoriteAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyFavActivity extends CheckableListActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        title = "我的收藏";
        emptyText = getString(R.string.no_collection_record);
        adapter = new FavoriteAdapter(items, this);
        // Tapping an entry opens its detail page by id; every bean in this list is cast to
        // FavEntity.DataBean.
        adapter.setOnItemCheckListener(bean -> {
            FavEntity.DataBean fav = (FavEntity.DataBean) bean;
            VideoDetailActivity.startById(this, fav.id);
        });

        super.initData(savedInstanceState);
    }

    @Override
    @SuppressLint("CheckResult")
    public boolean onDeleteItems(List<CheckableBean> items) {
        // Each checked entry leaves the list only when its own request succeeds; a failure is only
        // logged, so after a partial failure those entries stay shown. True is returned at once,
        // before any response arrives.
        for (final CheckableBean bean : items) {
            FavEntity.DataBean fav = (FavEntity.DataBean) bean;
            VideoApi.getFavoriteService()
                    .deleteFavorite(fav.id)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> removeItem(bean), error -> error.printStackTrace());
        }
        return true;
    }

    @Override
    @SuppressLint("CheckResult")
    public void initListener() {
        VideoApi.getFavoriteService()
                .getFavorites(pageNum, pageSize)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity != null) {
                        // The entries are copied into a List<CheckableBean> because showItems
                        // takes that type. A null response or any error falls back to onLoadData.
                        List<CheckableBean> beans = new ArrayList<>();
                        for (CheckableBean item : entity.favorites) {
                            beans.add(item);
                        }
                        showItems(beans);
                    } else {
                        onLoadData();
                    }
                }, error -> onLoadData());
    }
}
