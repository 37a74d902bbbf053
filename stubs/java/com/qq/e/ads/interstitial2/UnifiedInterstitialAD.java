// Stand-in for the GDT ad SDK (com.qq.e): no ad network is reached; every load answers "no ad".
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.NoFill;

public class UnifiedInterstitialAD {
    private UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadAD() {
        NoFill.post(() -> {
            if (listener != null) {
                listener.onNoAD(NoFill.error());
            }
        });
    }

    /** Nothing was received, so there is nothing to show. */
    public void show(Activity activity) {
    }

    public void close() {
    }

    public void destroy() {
        listener = null;
    }
}
