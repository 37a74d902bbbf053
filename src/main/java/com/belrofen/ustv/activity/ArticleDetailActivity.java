/*
 * Shows one article in a WebView. The body comes from a cached HTML file when one exists;
 * otherwise it is fetched from the API and written to that cache. start packs the id and title
 * into the intent, and initData reads them back, sets up the toolbar and picks the cache or the
 * network path. Both paths end in loadArticleHtml, which formats and loads the content and, after
 * each page load, injects JavaScript that scales images and wires their clicks. The activity
 * registers with EventBus in initData and unregisters in onDestroy.
 */
package com.belrofen.ustv.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.belrofen.lib.common.base.BaseActivity;
import com.belrofen.lib.common.bus.events.NetworkChangedEvent;
import com.belrofen.lib.common.util.FileUtil;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.ustv.api.ServiceFactory;
import com.belrofen.ustv.html.HtmlFormatter;
import com.belrofen.ustv.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleDetailActivity extends BaseActivity{
    @BindView(R.id.webView) WebView mWeb;
    @BindView(R.id.toolbar) QMUITopBar mToolbar;

    public static void start(Context context, int id, String title) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        // A non-activity context has no task to join, so NEW_TASK is added only in that case.
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private String buildCachePath(int id) {
        // Example: id 42 maps to <files dir>/cache/article-42.html, and the same path serves both
        // reading and writing.
        return FileUtil.getAppFilesDir() + "/cache/article-" + id + ".html";
    }

    private void loadArticleHtml(final WebView webView, String content) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // JavaScript must be on for the javascript: URLs injected after loading to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);

        // The cache holds the raw content, so HtmlFormatter is applied again on every load, cached
        // or fetched.
        String html = HtmlFormatter.format(content);

        //监听webview事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Scaling runs before click binding on every finished load, and both act only on
                // img elements present at that moment.
                injectImageScaling(webView);
                bindImageClicks(webView);
            }
        });
        // Base64 encoding keeps characters such as # and % in the article from being read as URL
        // syntax by loadData.
        webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),
                "text/html; charset=UTF-8", "base64");
    }

    private void setupToolbar(String title) {
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.qmui_activity_topbar_bg));
        mToolbar.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
        mToolbar.setTitleGravity(Gravity.LEFT);
        mToolbar.setTitle(title);
    }

    @SuppressLint("CheckResult")
    private void fetchArticle(final int id) {
        // The request runs on the io scheduler, delivers on the main thread, and is disposed when
        // the activity reaches the matching end of its lifecycle.
        ServiceFactory
                .initClient()
                .getArticleDetail(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(articleDetailEntity -> {
                    if (articleDetailEntity != null) {
                        loadArticleHtml(mWeb, articleDetailEntity.content);
                        // The cache file is named by the id in the response, not the requested id.
                        // A null response or an error leaves the page blank and writes nothing.
                        FileUtil.writeStringToPath(articleDetailEntity.content, buildCachePath(articleDetailEntity.id), true);
                    }
                }, throwable -> throwable.printStackTrace());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing id reads as 0 and is then looked up and fetched like any other id.
        int id = intent.getIntExtra("id", 0);
        String title = intent.getStringExtra("title");

        setupToolbar(title);

        String content = null;
        String contentFile = buildCachePath(id);
        File file = new File(contentFile);
        if (file.exists()) {
            content = FileUtil.readFile(contentFile);
            Logger.info("use cache");
        }

        // A missing file and an empty file both fall through to a network fetch.
        if (TextUtils.isEmpty(content))
            fetchArticle(id);
        else
            loadArticleHtml(mWeb, content);

        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(NetworkChangedEvent event) {
    }

    public void bindImageClicks(WebView webview) {
        // Gives each img an onclick that calls openImage on the page's global android object with
        // the image's ori_link attribute.
        webview.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {" +
                "    objs[i].onclick=function()      {          android.openImage(this.getAttribute(\"ori_link\"));      }  }})()");
    }

    private void injectImageScaling(WebView webview) {
        // Caps each image at the page width and lets the height follow, keeping its aspect ratio.
        webview.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.maxWidth = \"100%\"; img.style.height = \"auto\";  }})()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
