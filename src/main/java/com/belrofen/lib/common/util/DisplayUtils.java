/*
 * Converts dp to pixels with the app's density, adding 0.5 before truncating to round: 10 dp at
 * density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.belrofen.lib.common.util;

public class DisplayUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * AppContext.get().getResources().getDisplayMetrics().density + 0.5f);
    }
}
