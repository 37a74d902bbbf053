/*
 * Base activity built on RxLifecycle: it forwards permission results with request code 0 to
 * PermissionRequester and releases the view bindings in onDestroy; pageNum and pageSize give
 * subclasses a first page of 1 and a page size of 20.
 */
package com.belrofen.lib.common.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrofen.lib.common.permission.PermissionRequester;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Sets the layout from getLayoutId, binds the views, then runs initListener and initData; a
 * subclass that sets immersive in initData gets a translucent status bar.
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    protected int pageNum = 1;
    protected int pageSize = 20;
    /**
     * Read once, right after initData; setting it later in the lifecycle has no effect.
     */
    protected boolean immersive = false;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, since the views are looked up in the layout it
        // inflated.
        unbinder = ButterKnife.bind(this);
        initListener();
        initData(savedInstanceState);
        if (immersive) {
            QMUIStatusBarHelper.translucent(this);
        }
    }

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    /**
     * Empty hook; runs before initData, so listeners can reference the bound views but not data
     * loaded in initData.
     */
    protected void initListener() {
    }

    /**
     * Empty hook that onCreate never calls.
     */
    protected void onLoadData() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionRequester asks with request code 0
        if (requestCode == 0) {
            PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields; a second unbind throws IllegalStateException.
        unbinder.unbind();
    }
}
