/*
 * Places banner and interstitial ads from the com.qq.e ad SDK into an Activity. Banner views are
 * kept in two static maps keyed by position id, so later calls for the same id reuse, reload or
 * destroy the same view. Classic banners are created once and reloaded on each showBanner call.
 * Unified banners are replaced on each showUnifiedBanner call, stay hidden until an ad arrives,
 * and are reloaded through refreshUnifiedBanner. Interstitials are shown as soon as they load, and
 * the unified one sits in a single static slot so only the latest survives. Clicks on unified
 * banners and on both interstitial kinds start task 1 through TaskManager.
 */
package com.belrofen.module.ad;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.usercenter.TaskManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 管理广点通的横幅广告与插屏广告。
 */
public class AdManager {
    private static final String logTag = "a";

    /**
     * Classic banner views by position id. An entry lives from its first showBanner until
     * removeBanner for that id, so repeated shows reuse one view.
     */
    public static Map<String, BannerView> bannerViews = new HashMap<>();
    /**
     * Unified banner views by position id. showUnifiedBanner replaces the entry every time, and
     * removeUnifiedBanner destroys and drops it.
     */
    public static Map<String, UnifiedBannerView> unifiedBannerViews = new HashMap<>();

    /**
     * The unified interstitial currently in play. A new showUnifiedInterstitial call closes and
     * destroys it before creating the next one.
     */
    private static UnifiedInterstitialAD interstitialAd = null;
    /**
     * Set when any unified interstitial is clicked and never cleared in this class. Once it is
     * set, showUnifiedInterstitial skips loading and reports closed straight away.
     */
    private static boolean interstitialClicked = false;

    /**
     * Sizes a banner to the full display width, with height equal to width/6.4, rounded. A
     * 1080-pixel-wide display gives 1080/6.4 = 168.75, so 169 pixels.
     */
    private static FrameLayout.LayoutParams createBannerLayoutParams(Activity activity) {

        Point windowSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(windowSize);
        return new FrameLayout.LayoutParams(windowSize.x, Math.round(windowSize.x / 6.4f));
    }

    /**
     * Reuses the cached view for posId if there is one; otherwise builds it, adds it to viewGroup
     * and caches it. Either way a fresh ad is requested. Because the view is added only when
     * created, a later call with another viewGroup reloads the view where it already sits.
     */
    public static BannerView showBanner(Activity activity, String appId, ViewGroup viewGroup,
                                        String posId, boolean refresh) {

        BannerView banner = bannerViews.get(posId);
        if (banner == null) {
            banner = new BannerView(activity, ADSize.BANNER, appId, posId);
            // Passes 30 when refresh is requested and 0 otherwise.
            banner.setRefresh(refresh ? 30 : 0);

            // 设置广告监听器
            banner.setADListener(new AbstractBannerADListener() {
                @Override
                public void onNoAD(AdError error) {
                    Logger.info(getTag(), String.format("Banner onNoAD，eCode = %d, eMsg = %s",
                            error.getErrorCode(), error.getErrorMsg()));
                }

                @Override
                public void onADReceiv() {
                    Logger.info(getTag(), "ONBannerReceive");
                }
            });
            viewGroup.addView(banner);
            bannerViews.put(posId, banner);
        }
        banner.loadAD();
        return banner;
    }

    static String getTag() {
        return logTag;
    }

    public interface BannerAdListener {
        void onReceive();

        void onNoAd();
    }

    /**
     * Always builds a new view. Any old view for posId is first detached from viewGroup and
     * destroyed, and errors from that step are ignored. The container is hidden here and shown
     * only when onADReceive fires, so an empty slot takes no space. The listener, if given, hears
     * of success or failure.
     */
    public static void showUnifiedBanner(Activity activity, String appId, ViewGroup viewGroup,
                                         String posId, BannerAdListener listener) {

        // 单独关闭
        UnifiedBannerView unifiedBanner = unifiedBannerViews.get(posId);
        if (unifiedBanner != null) {
            try {
                viewGroup.removeView(unifiedBanner);
                unifiedBanner.destroy();
            } catch (Exception ex) {

            }
        }

        unifiedBanner = new UnifiedBannerView(activity, appId, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                if (listener != null) {
                    listener.onNoAd();
                }
                String str = String.format(Locale.getDefault(), "UnifiedBanner onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg());
                Logger.error(getTag(), str);
            }

            @Override
            public void onADReceive() {
                viewGroup.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onReceive();
                }
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {
                // Closing hides the whole container, not only this view.
                viewGroup.setVisibility(View.GONE);
            }

            @Override
            public void onADClicked() {
                TaskManager.getInstance().startTask(1);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });

        viewGroup.setVisibility(View.GONE);
        // Added with the full-width, width/6.4 size from createBannerLayoutParams.
        viewGroup.addView(unifiedBanner, createBannerLayoutParams(activity));
        unifiedBannerViews.put(posId, unifiedBanner);
    }

    /**
     * Builds a new old-style interstitial on every call, with no caching, and shows it from
     * onADReceive as soon as loading succeeds. Exceptions from show are swallowed, and load
     * failures are only logged.
     */
    public static void showInterstitial(Activity activity, String appId, String posId) {
        final InterstitialAD ad = new InterstitialAD(activity, appId, posId);

        ad.setADListener(new AbstractInterstitialADListener() {

            @Override
            public void onNoAD(AdError error) {
                Log.i("AD_DEMO", String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADReceive() {
                Log.i("AD_DEMO", "onADReceive");
                try {
                    ad.show();
                } catch (Exception ex) {

                }
            }

            @Override
            public void onADClicked() {
                TaskManager.getInstance().startTask(1);
            }
        });
        ad.loadAD();
    }

    public interface InterstitialCloseListener {
        void onClosed();
    }

    /**
     * The listener is told in four cases: at once if an interstitial was clicked before, when no
     * ad arrives, when the activity is finishing or destroyed at arrival, and when the shown ad
     * closes.
     */
    public static void showUnifiedInterstitial(Activity activity, String appId, String posId,
                                               @NonNull InterstitialCloseListener listener) {
        if (interstitialClicked) { // 如果广告点击过，则不再弹
            listener.onClosed();
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        ToastUtils.show("点击一次广告后，不再弹出，谢谢支持");
        Log.d(logTag, "loadIntersAD2");
        interstitialAd = new UnifiedInterstitialAD(activity, appId, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.d(logTag, "onAdReceive");
                try {
                    // Showing into a finishing or destroyed activity is skipped, and the caller is
                    // released through onClosed instead.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        interstitialAd.show(activity);
                    } else {
                        listener.onClosed();
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onVideoCached() {
                Log.d(logTag, "onAdReceive");
            }

            @Override
            public void onNoAD(AdError error) {
                Log.d(logTag, "onNoAD");
                listener.onClosed();
            }

            @Override
            public void onADOpened() {
                Log.d(logTag, "onADOpened");
            }

            @Override
            public void onADExposure() {
                Log.d(logTag, "onADExposure");
            }

            @Override
            public void onADClicked() {
                Log.d(logTag, "onADClicked");
                // From here on, every showUnifiedInterstitial call returns at once through
                // onClosed.
                interstitialClicked = true;
                TaskManager.getInstance().startTask(1);
            }

            @Override
            public void onADLeftApplication() {
                Log.d(logTag, "onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                Log.d(logTag, "onADClosed");
                listener.onClosed();
            }
        });
        // Sets a maximum video duration of 10 before the load starts.
        interstitialAd.setMaxVideoDuration(10);
        interstitialAd.loadAD();
    }

    /**
     * Empties the whole container, not just the banner, then destroys and forgets the cached view
     * for posId. A missing entry is ignored, so repeat calls have no further effect.
     */
    public static void removeBanner(ViewGroup viewGroup, String posId) {
        try {
            viewGroup.removeAllViews();
        } catch (Exception ex) {

        }

        BannerView banner = bannerViews.get(posId);
        if (banner != null) {
            banner.destroy();
            bannerViews.remove(posId);
        }
    }

    /**
     * Requests a new ad for the cached unified banner. Does nothing if no view is stored for
     * posId, either because none was shown or because it was removed.
     */
    public static void refreshUnifiedBanner(String posId) {
        UnifiedBannerView banner = unifiedBannerViews.get(posId);
        if (banner != null) {
            // 请求广告
            banner.loadAD();
        }
    }

    /**
     * A null viewGroup skips only the detaching; the cached view is still destroyed and dropped
     * from the map.
     */
    public static void removeUnifiedBanner(ViewGroup viewGroup, String posId) {
        if (viewGroup != null) {
            try {
                viewGroup.removeAllViews();
            } catch (Exception ex) {

            }
        }
        UnifiedBannerView banner = unifiedBannerViews.get(posId);
        if (banner != null) {
            banner.destroy();
            unifiedBannerViews.remove(posId);
        }
    }
}
