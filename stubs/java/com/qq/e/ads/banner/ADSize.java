// Stand-in for the GDT ad SDK (com.qq.e): no ad network is reached; every load answers "no ad".
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
