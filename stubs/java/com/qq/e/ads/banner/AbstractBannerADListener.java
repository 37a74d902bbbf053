// Stand-in for the GDT ad SDK (com.qq.e): no ad network is reached; every load answers "no ad".
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();
}
