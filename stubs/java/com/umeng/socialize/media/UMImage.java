// Stand-in for the Umeng share SDK (com.umeng.socialize.media.UMImage): a share thumbnail by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
