/*
 * Shows a web page under a top bar that has a back button, with a progress bar. start passes the
 * URL and an optional title as extras. initData sets the title, loads the page with JavaScript and
 * DOM storage on, and attaches two clients. One keeps http and https links in the view and hands
 * other schemes to the system. The other drives the progress bar.
 */
package com.belrofen.lib.common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.belrofen.lib.common.R;
import com.belrofen.lib.common.R2;
import com.belrofen.lib.common.base.BaseActivity;

public class WebViewActivity extends BaseActivity
{
    /**
     * Title from the extra, shown until a loaded page supplies one of its own.
     */
    String      title;
    @BindView(R2.id.top_bar)
    QMUITopBar  mTopBar;
    @BindView(R2.id.wb)
    WebView     mWebView;
    @BindView(R2.id.progressBar)
    ProgressBar mProgressBar;

    public static void start(Context context, String url, String title)
    {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (!(context instanceof Activity))
        {
            // Starting from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("html", url);
        // Without a title the extra is absent, and the bar stays empty until a page title arrives.
        if (title != null)
        {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    private void initTopBar()
    {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_web_view;
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        immersive = true;
        initTopBar();
        String url = getIntent().getStringExtra("html");
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title))
        {
            mTopBar.setTitle(title);
        }
        mWebView.loadUrl(url);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // The checks keep a page that finishes loading after the screen has closed from
                // touching the bar.
                if (mTopBar != null)
                {
                    if (!isFinishing())
                    {
                        String title = view.getTitle();
                        // A WebView reports the URL as the title for pages without one, and null
                        // while it has none yet. Those titles and titles contained in the URL are
                        // not shown, so the bar keeps the passed title.
                        if (title != null && !url.contains(title))
                        {
                            mTopBar.setTitle(title);
                        }
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Any URL not starting with "http", such as tel: or mailto:, goes to an
                // ACTION_VIEW intent; if no app handles it, the exception is printed and the link
                // is dropped.
                if (!url.startsWith("http"))
                {
                    try
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    return true;
                }
                else
                {
                    // http and https links load in this view, so following a link keeps the user
                    // on this screen.
                    view.loadUrl(url);
                    return true;
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
                // The bar hides at 100 and shows the value otherwise; 40 shows the bar at 40.
                if (progress == 100)
                {
                    if (mProgressBar != null)
                    {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
                else
                {
                    if (mProgressBar != null)
                    {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(progress);
                    }
                }
            }
        });
    }
}
