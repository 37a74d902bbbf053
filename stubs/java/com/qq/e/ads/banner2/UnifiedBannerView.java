// Stand-in for the GDT ad SDK (com.qq.e): no ad network is reached; every load answers "no ad".
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.NoFill;

public class UnifiedBannerView extends FrameLayout {
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        NoFill.post(() -> {
            if (listener != null) {
                listener.onNoAD(NoFill.error());
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
