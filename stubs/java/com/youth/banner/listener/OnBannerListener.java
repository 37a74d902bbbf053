// Stand-in for the banner library com.youth.banner 1.x: a tap on the banner's page at position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void onBannerClick(int position);
}
