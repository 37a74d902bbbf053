// Stand-in for the GDT ad SDK (com.qq.e): no ad network is reached; every load answers "no ad".
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceive();

    public void onADClicked() {
    }
}
