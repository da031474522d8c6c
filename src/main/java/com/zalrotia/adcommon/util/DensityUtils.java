/*
 * Size helpers that read the display metrics of the given context's resources.
 */
package com.zalrotia.adcommon.util;

import android.content.Context;

public class DensityUtils {

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds the result. At density 1.5, 10dp gives 15.5 and is
        // cast to 15, while 3dp gives 5.0 and so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The width of the screen in pixels, in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
