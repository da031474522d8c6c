/*
 * Lets the user reorder merge rows by dragging them vertically, and reports each step of the drag
 * to the MergeAdapter.
 */
package com.peldevik.formatconverter.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Long-press drag of the merge list: a row dragged up or down over its neighbour is handed to
 * MergeAdapter.dispatchRangeChanged, which moves it in the list. Rows are not swiped away.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private MergeAdapter adapter;

    public ItemTouchHelperCallback(MergeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are UP|DOWN and swipe flags are 0, so rows can only be dragged and never
        // swiped.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.dispatchRangeChanged(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was accepted, so the drag continues from
        // the target's position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
