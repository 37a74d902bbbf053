/*
 * Hosts the app's four main tabs in a view pager and runs the screen-wide work around them.
 * initData checks for upgrades, starts location, stores the first video hotword and builds the
 * tabs. It then registers with EventBus, starts a ten-minute native-ad loop on a Handler, shows a
 * banner, and either opens content from a push payload or shows the notice popup, before asking
 * about notification permission. onResume restarts the ad loop when the last fetch is over ten
 * minutes old and refreshes the unified banner; onDestroy removes the banner and the pending ad
 * task. Later push payloads arrive through onNewIntent, and tab switches requested over EventBus
 * go through onMainTabChangeEvent.
 */
package com.belrofen.ustv.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.tencent.bugly.beta.Beta;
import com.belrofen.lib.common.adapter.FragmentTabAdapter;
import com.belrofen.lib.common.base.BaseActivity;
import com.belrofen.lib.common.bus.events.NetworkChangedEvent;
import com.belrofen.lib.common.model.ContentItem;
import com.belrofen.lib.common.city.BaiduLocator;
import com.belrofen.lib.common.util.CollectionUtil;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.lib.common.util.Prefs;
import com.belrofen.lib.common.ui.activity.WebViewActivity;
import com.belrofen.lib.common.ui.widget.CustomViewPager;
import com.belrofen.module.ad.AdManager;
import com.belrofen.module.ad.nativeexpress.NativeExpressAdManager;
import com.belrofen.module.video.VideoAppHelper;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.hls.SwitchManager;
import com.belrofen.module.video.network.entity.SearchHotwordEntity;
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity;
import com.belrofen.usercenter.TaskManager;
import com.belrofen.ustv.R;
import com.belrofen.ustv.bus.events.MainTabChangeEvent;
import com.belrofen.ustv.fragment.DiscoverFragment;
import com.belrofen.ustv.fragment.HomeFragment;
import com.belrofen.ustv.fragment.MineFragment;
import com.belrofen.ustv.fragment.NewsFragment;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity{
    @BindView(R.id.main_tab_layout) TabLayout mainTabLayout;
    @BindView(R.id.main_view_pager) CustomViewPager mainViewPager;
    @BindView(R.id.banner_ad_container) FrameLayout bannerAdContainer;

    /**
     * Starts at construction time, so a resume soon after creation does not restart the ad loop.
     * It is updated only when an ad load actually runs.
     */
    private long lastAdFetchTime = System.currentTimeMillis();
    /**
     * Created on the main thread, so the ad task runs there too.
     */
    private final Handler handler = new Handler();
    /**
     * The current self-reposting ad task; each scheduleAdRefresh call replaces it, and onDestroy
     * removes it.
     */
    private Runnable fetchAdRunnable;

    // 广告加载失败计数器，3次后切换主备banner
    private int bannerFailCount = 0;

    /**
     * Stores something only for searchType 2: the first hotword is saved under "video_hot_words".
     * An empty list, a null response or an error leaves the preference unchanged, and the result
     * is dropped if the activity is destroyed first.
     */
    @SuppressLint("CheckResult")
    private void fetchSearchHotwords(final int searchType) {
        VideoApi.getService()
                .getHotwords(searchType)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchHotwordEntity -> {
                    if (searchHotwordEntity != null) {
                        List<SearchHotwordEntity.DataBean> results = searchHotwordEntity.hotwords;
                        if (CollectionUtil.isNotEmpty(results) && searchType == 2) {
                            Prefs.getInstance().put("video_hot_words", results.get(0).hotword);
                        }
                    }
                }, throwable -> {});
    }

    private void setupTabs(FragmentTabAdapter pagerAdapter) {
        mainViewPager.setAdapter(pagerAdapter);

        // With four tabs, an offscreen limit of 3 keeps every page alive whichever tab is shown.
        mainViewPager.setOffscreenPageLimit(3);
        mainViewPager.setScanScroll(false);
        mainTabLayout.setupWithViewPager(mainViewPager);
        mainTabLayout.setSelectedTabIndicatorHeight(0); // hide bottom indicator

        // Each tab gets the main_tab_item view, with its title and icon taken from the adapter at
        // the same index.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = mainTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.main_tab_item);
                TextView titleTxt = tab.getCustomView().findViewById(R.id.tv_title);
                titleTxt.setText(pagerAdapter.getPageTitle(i));
                ImageView imageView = tab.getCustomView().findViewById(R.id.iv_icon);
                imageView.setImageResource(pagerAdapter.getIconRes(i));
            }
        }
        // The first tab's custom view is set selected directly, so it starts in its selected look.
        mainTabLayout.getTabAt(0).getCustomView().setSelected(true);
    }

    /**
     * Returns true whenever the intent carries a "push_extra" ContentItem, even if its title fails
     * to parse or it matches none of the three kinds. initData relies on that result to skip the
     * notice popup.
     */
    private boolean handlePushIntent(Intent intent) {
        if (intent != null) {
            ContentItem pushContent = (ContentItem) intent.getSerializableExtra("push_extra");
            if (pushContent != null) {
                try{
                // Example: a video item whose title is "123" opens VideoDetailActivity for id 123;
                // a title such as "abc" throws NumberFormatException, which the empty catch
                // absorbs.
                if (pushContent.isVideo()) {
                    VideoDetailActivity.startById(this, Integer.parseInt(pushContent.title));
                } else if (pushContent.isArticle()) {
                    ArticleDetailActivity.start(this, Integer.parseInt(pushContent.title), "倾情推荐");
                } else if (pushContent.isWeb()) {
                    // Web items pass the title string through unparsed.
                    WebViewActivity.start(this, pushContent.title, "公告");
                }
                } catch (Exception e) {}
                return true;
            }
        }

        return false;
    }

    private void showNotificationPermissionDialog() {
        // Nothing is shown when notifications are already enabled.
        boolean isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!isOpened) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content("请打开通知权限，以便查看后台下载进度");
            builder.positiveText(getString(R.string.ok));
            builder.negativeText(getString(R.string.not_yet));
            builder.onAny((dialog, which) -> {
                dialog.dismiss();
                // Any button dismisses the dialog; only the positive one opens this app's details
                // page in system settings.
                if (which == DialogAction.POSITIVE) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
            });
            builder.show();
        }
    }

    /**
     * The task runs once right away and then reposts itself every 600000 ms (10 minutes). It loads
     * native ads only when isAppInForeground() is true, so runs made in the background leave
     * lastAdFetchTime behind, and onResume checks for exactly that.
     */
    private void scheduleAdRefresh() {
        Log.d("MainActivity", "in fetchAD");
        // A loop still running from before is stopped, so only one reposts.
        handler.removeCallbacks(fetchAdRunnable);
        fetchAdRunnable = () -> {
            if (isAppInForeground()) {
                NativeExpressAdManager.loadAds(MainActivity.this);
                lastAdFetchTime = System.currentTimeMillis();
            }
            // The lambda reads the field when it runs, so it reposts whichever task is current,
            // whether or not ads were loaded.
            handler.postDelayed(fetchAdRunnable, 10 * 60 * 1000);
        };
        handler.post(fetchAdRunnable);
    }

    private boolean shouldShowBannerAd() {
        // True while fewer than three no-ad callbacks have been counted since the last received
        // banner; three onNoAd calls in a row with no onReceive make it false.
        return bannerFailCount < 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Beta.checkUpgrade(false,false);
        new BaiduLocator(this).startLocating();
        fetchSearchHotwords(2);

        FragmentTabAdapter.TabInfo[] tabInfos = new FragmentTabAdapter.TabInfo[]{
                new FragmentTabAdapter.TabInfo(getString(R.string.tab_home), R.drawable.tab_home, HomeFragment.class, null),
                new FragmentTabAdapter.TabInfo(getString(R.string.tab_discover), R.drawable.tab_discover, DiscoverFragment.class, null),
                new FragmentTabAdapter.TabInfo(getString(R.string.tab_news), R.drawable.tab_news, NewsFragment.class, null),
                new FragmentTabAdapter.TabInfo(getString(R.string.tab_mine), R.drawable.tab_mine, MineFragment.class, null)
        };
        setupTabs(new FragmentTabAdapter(getSupportFragmentManager(), tabInfos));

        EventBus.getDefault().register(this);

        scheduleAdRefresh();

        // Banners appear only when SwitchManager enables ads. The unified banner is used while
        // shouldShowBannerAd() holds and the plain banner otherwise, and the unified banner's
        // listener updates bannerFailCount.
        if (SwitchManager.isAdEnabled()) {
            if (shouldShowBannerAd()) {
                AdManager.showUnifiedBanner(this, "YOUR_AD_APP_ID", bannerAdContainer, "YOUR_UNIFIED_BANNER_POS_ID",
                        new AdManager.BannerAdListener() {
                    @Override
                            public void onReceive() {
                                bannerFailCount = 0;
                            }
                    @Override
                            public void onNoAd() {
                                bannerFailCount++;
                                Logger.debug("bannerAd2Fails="+bannerFailCount);
                            }
                        });
            } else
                AdManager.showBanner(this, "YOUR_AD_APP_ID", bannerAdContainer, "YOUR_BANNER_POS_ID", true);

        }

        // Without a push payload, the notice popup shows instead.
        if (!handlePushIntent(getIntent())) {
            VideoAppHelper.Companion.showNoticePopup(this);
        }

        showNotificationPermissionDialog();
        TaskManager.getInstance().loadTasks(null);
    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package.
     * Any exception, such as an empty task list, counts as foreground, so ad loading still goes
     * ahead.
     */
    public boolean isAppInForeground() {
        Log.d("MainActivity", "in isRunningForeground");

        try {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo info = mActivityManager.getRunningTasks(1).get(0);
            if (info.topActivity.getPackageName().equals(this.getPackageName())) {
                Log.d("MainActivity","in Foreground");
                return true;
            } else {
                Log.d("MainActivity","in Background");
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so leaving this screen happens only through finish() after the
        // positive answer.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content("这是看累了要休息啦？");
        builder.positiveText(getString(R.string.yes));
        builder.negativeText(getString(R.string.no));
        builder.onAny((dialog, which) -> {
            dialog.dismiss();
            if (which == DialogAction.POSITIVE)
                finish();
        });
        builder.show();
    }

    @Override
    public void onDestroy()
    {
        // The same count test as at creation picks which banner to remove, judged by the count at
        // destroy time.
        if (shouldShowBannerAd())
            AdManager.removeUnifiedBanner(bannerAdContainer, "YOUR_UNIFIED_BANNER_POS_ID");
        else
            AdManager.removeBanner(bannerAdContainer, "YOUR_BANNER_POS_ID");
        // Removing the pending task stops the loop from reposting once the activity is gone.
        handler.removeCallbacks(fetchAdRunnable);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabChangeEvent(MainTabChangeEvent event) {
        int index = event.tab;
        // Indices outside the tab range are ignored.
        if (index >= 0 && index < mainTabLayout.getTabCount()) {
            TabLayout.Tab tab = mainTabLayout.getTabAt(event.tab);
            tab.select();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(NetworkChangedEvent event) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a push that reaches the existing activity; unlike initData, no notice popup is
        // shown when the payload is absent.
        handlePushIntent(intent);
    }

    @Override
    protected void onResume()  {
        super.onResume();
        // Example: the last fetch at 0 and a resume at 11 minutes give 660000 > 600000, so the
        // loop restarts and loads at once.
        if (System.currentTimeMillis() - lastAdFetchTime > 1000 * 60 * 10) {
            scheduleAdRefresh();
        }

        // Only the unified banner is refreshed; the plain banner has no refresh call here.
        if (shouldShowBannerAd())
            AdManager.refreshUnifiedBanner("YOUR_UNIFIED_BANNER_POS_ID");
    }

}
