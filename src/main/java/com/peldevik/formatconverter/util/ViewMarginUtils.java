/*
 * Changes the margins of a view in place, only when its current layout params carry margins; any
 * other view is left as it is.
 */
package com.peldevik.formatconverter.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewMarginUtils {

    /**
     * Sets the four margins of a view whose parent gives it margin layout params.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            // Needed because the params were edited in place.
            view.requestLayout();
        }
    }
}
