// Stand-in for the banner library com.youth.banner 1.x (not served; io.github.youth5201314 2.x has another API):
// the app's loader puts one banner image into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
