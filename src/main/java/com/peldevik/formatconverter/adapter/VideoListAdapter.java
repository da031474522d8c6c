/*
 * BindingRecyclerViewAdapter for ResourceVideoItemViewModel rows that highlights one selected row.
 * selectedPosition starts at -1, meaning no row is selected. Each bind sets the view model and
 * then colors the icon and both texts by whether the row is the selected one. setSelectedPosition
 * notifies the old and new rows so both rebind with the new selection.
 */
package com.peldevik.formatconverter.adapter;

import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.app.AdApplcation;
import com.peldevik.formatconverter.binding2.VideoListItemBinding;
import com.peldevik.formatconverter.viewmodel.item.ResourceVideoItemViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class VideoListAdapter extends BindingRecyclerViewAdapter {

    private int selectedPosition = -1;

    private ObservableBoolean selectionObservable = new ObservableBoolean();

    @Override
    public void onBindBinding(ViewDataBinding binding, int variableId, @LayoutRes int layoutRes, int position, Object item) {
        VideoListItemBinding itemBinding = (VideoListItemBinding) binding;
        // super.onBindBinding is not called, so the view model reaches the row only through
        // setViewModel.
        itemBinding.setViewModel((ResourceVideoItemViewModel) item);

        try {
            // Both branches set the icon and both text colors, so a recycled row loses any earlier
            // highlight. Context.getColor(int) needs API 23 or later.
            if (position == selectedPosition) {
                itemBinding.leftIcon.setImageResource(R.drawable.xuanzhong_icon);
                itemBinding.nameText.setTextColor(AdApplcation.getContext().getColor(R.color.color_00B8BE));
                itemBinding.timeText.setTextColor(AdApplcation.getContext().getColor(R.color.color_00B8BE));
            } else {
                itemBinding.nameText.setTextColor(AdApplcation.getContext().getColor(R.color.color_010101));
                itemBinding.timeText.setTextColor(AdApplcation.getContext().getColor(R.color.color_A6A6A6));
                itemBinding.leftIcon.setImageResource(R.drawable.weixuanzhong_icon);
            }

        } catch (Exception e) {

        }


    }

    public void setSelectedPosition(int selectedPosition) {

        // Rows rebind after this method returns, when the field already holds the new value.
        // Example: moving from 2 to 5 notifies 2, stores 5 and notifies 5, so row 2 then binds
        // unselected and row 5 selected.
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(this.selectedPosition);

    }
}
