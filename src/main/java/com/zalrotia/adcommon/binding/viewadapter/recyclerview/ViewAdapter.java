/*
 * Applies a RecyclerViewConfig to a RecyclerView; a null config throws when its field is read.
 */
package com.zalrotia.adcommon.binding.viewadapter.recyclerview;

import android.support.v7.widget.RecyclerView;

public class ViewAdapter {

    public static void setRecyclerViewConfig(RecyclerView recyclerView, RecyclerViewConfig config) {
        recyclerView.setHasFixedSize(config.hasFixedSize);
    }
}
