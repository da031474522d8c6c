/*
 * BindingRecyclerViewAdapter whose rows are MergeItemBinding layouts bound to
 * AudioPlayerItemViewModel items. bindItem runs the library's default binding, then sets the view
 * model and runs pending bindings at once so the row shows the item right away.
 * dispatchRangeChanged posts "stop" under the "stop" key and then passes the range to the
 * listener.
 */
package com.peldevik.formatconverter.adapter;

import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;

import com.peldevik.formatconverter.binding2.MergeItemBinding;
import com.peldevik.formatconverter.viewmodel.item.AudioPlayerItemViewModel;
import com.zalrotia.adcommon.bus.LiveDataBus;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class MergeAdapter extends BindingRecyclerViewAdapter {

    public interface OnRangeChangeListener {
        void onRangeChanged(int start, int end);
    }

    /**
     * Also set through setListener; while null, dispatchRangeChanged does nothing.
     */
    public OnRangeChangeListener listener;

    @Override
    public void onBindBinding(ViewDataBinding binding, int variableId, @LayoutRes int layoutRes, int position, Object item) {
        // The cast requires every item to be an AudioPlayerItemViewModel.
        bindItem(binding, variableId, layoutRes, position, (AudioPlayerItemViewModel) item);
    }


    public void setListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    public void bindItem(ViewDataBinding binding, int variableId, @LayoutRes int layoutRes, int position, AudioPlayerItemViewModel item) {
        super.onBindBinding(binding, variableId, layoutRes, position, item);

        // The cast requires every layout in use to produce a MergeItemBinding.
        MergeItemBinding itemBinding = (MergeItemBinding) binding;
        itemBinding.setViewModel(item);
        itemBinding.executePendingBindings();

    }

    public void dispatchRangeChanged(int start, int end) {
        if (listener != null) {
            // Posted only when a listener is set, and before the listener hears of the new range.
            LiveDataBus.get().with("stop", String.class).postValue("stop");
            listener.onRangeChanged(start, end);
        }
    }
}
