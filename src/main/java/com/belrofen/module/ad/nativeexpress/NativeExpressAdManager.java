/*
 * Loads a batch of native express ad views and hands them out one at a time in rotation. Each
 * non-empty load destroys the views held before and refills the shared static list. nextAdView
 * cycles through that list, and removeAd takes one view out of rotation and destroys it. A click
 * on any of these views starts task 1 through TaskManager.
 */
package com.belrofen.module.ad.nativeexpress;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.belrofen.lib.common.util.CollectionUtil;
import com.belrofen.usercenter.TaskManager;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdManager {
    /**
     * Views from the most recent non-empty load; an empty or failed load leaves the list
     * unchanged.
     */
    private static List<NativeExpressADView> adViews = new ArrayList<>();

    /**
     * Index of the view nextAdView returned last. It starts at 0, so the first call returns index
     * 1 when two or more views are held.
     */
    private static int currentIndex = 0;

    static void releaseAds() {
        destroyAllViews();
    }

    private static ADSize createAdSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    /**
     * Requests 10 ads; the results arrive later in onADLoaded.
     */
    public static void loadAds(Activity activity) {
        // 这里的Context必须为Activity
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, createAdSize(), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.d("GDTNativeExpressAD", "======in onNoAD======");
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                Log.d("GDTNativeExpressAD", "======in onADLoaded======");
                if (CollectionUtil.isNotEmpty(adList)) {
                    Log.d("GDTNativeExpressAD", "======in onADLoaded, size = " + adList.size() + " ======");
                    // The old views are destroyed before the list is refilled, because
                    // destroyAllViews leaves the list itself untouched.
                    NativeExpressAdManager.releaseAds();

                    adViews.clear();
                    adViews.addAll(adList);
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                Log.d("GDTNativeExpressAD", "======in onRenderSuccess=====");
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                Log.d("GDTNativeExpressAD", "======in onRenderFail======");
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {

            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                TaskManager.getInstance().startTask(1);
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {

            }
        });
        nativeExpressAD.loadAD(10);
    }

    /**
     * Removes and destroys a view only if it is still held, so a null or unknown view is ignored.
     */
    public static void removeAd(NativeExpressADView view) {
        if ((view != null) && adViews.contains(view)) {
            adViews.remove(view);
            view.destroy();
        }
    }

    private static void destroyAllViews() {
        if (CollectionUtil.isNotEmpty(adViews)) {
            for (NativeExpressADView adView : adViews) {
                adView.destroy();
            }
        }
    }

    /**
     * Advances before reading and wraps to 0 at the end: with 3 views, successive calls give
     * indices 1, 2, 0, 1. The same test also resets an index left beyond a smaller new list; for
     * example, index 5 with 3 views gives 0. Returns null when no views are held.
     */
    public static NativeExpressADView nextAdView() {
        if (CollectionUtil.isNotEmpty(adViews)) {
            currentIndex = currentIndex + 1 >= adViews.size() ? 0 : currentIndex + 1;
            return adViews.get(currentIndex);
        }
        return null;
    }
}
