/*
 * Settings object that ViewAdapter applies; create() returns the defaults.
 */
package com.zalrotia.adcommon.binding.viewadapter.recyclerview;

/**
 * How a bound list is set up: its rows keep one size, so the list does not re-measure itself.
 */
public class RecyclerViewConfig {

    /**
     * Package-private, so only ViewAdapter reads it.
     */
    boolean hasFixedSize = true;

    public static RecyclerViewConfig create() {
        return new RecyclerViewConfig();
    }
}
