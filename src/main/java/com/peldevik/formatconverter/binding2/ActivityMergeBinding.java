/*
 * Keeps one dirty-bit word that setViewModel, invalidateAll and the three observable callbacks
 * raise, and that executeBindings drains under the instance lock. The title field, the item list
 * and the isMix flag are registered in slots 0 to 2, so their changes come back through
 * onFieldChange as bits 0x1, 0x2 and 0x4. Each pass rereads only the model values whose masks the
 * raised bits hit. It then writes the title, the start button's label, the list adapter and the
 * click commands; the list's layout manager and config are set on a full pass only.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.adapter.MergeAdapter;
import com.peldevik.formatconverter.viewmodel.AudioUpdateViewModel;
import com.peldevik.formatconverter.viewmodel.item.AudioPlayerItemViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.recyclerview.RecyclerViewConfig;
import com.zalrotia.adcommon.binding.viewadapter.recyclerview.ViewAdapter;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

/**
 * Binding for layout/activity_merge_0 with an AudioUpdateViewModel, as MergeActivity fills it:
 * startTime holds the screen's title and isMix tells a mix from a merge. The list shows the
 * merge_item rows through the view model's MergeAdapter; the start button runs nextCommand and back
 * runs stopCommand (finish).
 * <p>
 * Bits: 0x1 startTime, 0x2 items, 0x4 isMix, 0x8 a new view model, 0x10 a full invalidate.
 */
public class ActivityMergeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No includes and no id-only views: all five views carry binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final RecyclerView recyclerView;
    private final LinearLayout mboundView0;
    private final TextView backButton;
    private final TextView titleText;
    private final TextView startButton;
    private AudioUpdateViewModel mViewModel;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x10, which every
     * mask in executeBindings includes.
     */
    private long mDirtyFlags = -1L;

    public ActivityMergeBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 startTime, 1 items, 2 isMix.
        super(bindingComponent, root, 3);
        // Five slots: root, back button, title, list and start button, in tag order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.backButton = (TextView) bindings[1];
        this.backButton.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.startButton = (TextView) bindings[4];
        this.startButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed, since 0x10 alone selects every branch, including the one-time
            // list setup.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 1:
                setViewModel((AudioUpdateViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(AudioUpdateViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x8 lies in the title (0x19), items (0x1a), label (0x1c) and command (0x18) masks
            // but not in 0x10, so a new model leaves the layout manager in place.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls in executeBindings; a true return makes
        // the base class schedule a pass.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onItemsChanged((ObservableArrayList<AudioPlayerItemViewModel>) object, fieldId);
            case 2:
                return onMixChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, the whole-value change from set, marks the title dirty.
     */
    private boolean onTitleChanged(ObservableField<String> startTime, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Changes to the list's contents also arrive here with fieldId 0, so every change runs
     * setAdapter again.
     */
    private boolean onItemsChanged(ObservableArrayList<AudioPlayerItemViewModel> items, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    /**
     * A set on isMix raises 0x4, which only recomputes the start button's label.
     */
    private boolean onMixChanged(ObservableBoolean isMix, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AudioUpdateViewModel viewModel = mViewModel;
        ObservableField<String> viewModelStartTime = null;
        String viewModelStartTimeGet = null;
        ObservableArrayList<AudioPlayerItemViewModel> viewModelItems = null;
        ItemBinding<AudioPlayerItemViewModel> viewModelItemBinding = null;
        MergeAdapter viewModelAdapter = null;
        ObservableBoolean viewModelIsMix = null;
        String startButtonText = null;
        BindingCommand stopCommand = null;
        BindingCommand nextCommand = null;

        // 0x1f is every bit.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Example: a change of isMix alone leaves dirty 0x4; 0x4 & 0x19 and 0x4 & 0x1a are 0,
            // so title and items are skipped, while 0x4 & 0x1c is 4, so only the label is
            // recomputed.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.startTime: the title MergeActivity sets
                    viewModelStartTime = viewModel.startTime;
                }
                updateRegistration(0, viewModelStartTime);
                if (viewModelStartTime != null) {
                    viewModelStartTimeGet = viewModelStartTime.get();
                }
            }
            // adapter and itemBinding are plain fields read together with items.
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    viewModelAdapter = viewModel.adapter;
                    viewModelItemBinding = viewModel.itemBinding;
                    viewModelItems = viewModel.items;
                }
                // Registering the list, or null without a model, moves the list callback to the
                // current model's items, so later list changes arrive in slot 1.
                updateRegistration(1, viewModelItems);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.isMix: true when MergeActivity mixes
                    viewModelIsMix = viewModel.isMix;
                }
                updateRegistration(2, viewModelIsMix);
                // Without a model or flag this stays false, so the label falls back to
                // merge_start_merge.
                boolean mixing = false;
                if (viewModelIsMix != null) {
                    mixing = viewModelIsMix.get();
                }
                // read viewModel.isMix.get() ? @string/merge_start_mix : @string/merge_start_merge
                startButtonText = mixing
                        ? startButton.getResources().getString(R.string.merge_start_mix)
                        : startButton.getResources().getString(R.string.merge_start_merge);
            }
            // The commands are plain fields, reread only for a new model or a full pass.
            if ((dirtyFlags & 0x18L) != 0) {
                if (viewModel != null) {
                    stopCommand = viewModel.stopCommand;
                    nextCommand = viewModel.nextCommand;
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // With no model the title is set to null.
            TextViewBindingAdapter.setText(this.titleText, viewModelStartTimeGet);
        }
        // Only on a full invalidate: a vertical list, as the drag helper of MergeActivity expects.
        if ((dirtyFlags & 0x10L) != 0) {
            // LayoutManagers.linear() is a factory that the adapter helper applies to this list.
            BindingRecyclerViewAdapters.setLayoutManager(this.recyclerView, LayoutManagers.linear());
            ViewAdapter.setRecyclerViewConfig(this.recyclerView, RecyclerViewConfig.create());
        }
        // setAdapter refuses a null item binding, so nothing is set before a view model arrives.
        if ((dirtyFlags & 0x1aL) != 0 && viewModelItemBinding != null) {
            // The model's MergeAdapter is the adapter handed the item binding and the items; a
            // model whose itemBinding is null leaves whatever adapter was set before.
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModelItemBinding, viewModelItems, viewModelAdapter, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The label chosen from isMix above, or the merge label when no flag is present.
            TextViewBindingAdapter.setText(this.startButton, startButtonText);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Back runs stopCommand with false, so it is not throttled.
            CommandViewAdapter.onClickCommand(this.backButton, stopCommand, false);
            // Throttled so a double tap cannot start the cutting twice.
            CommandViewAdapter.onClickCommand(this.startButton, nextCommand, true);
        }
    }

    public static ActivityMergeBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with another layout's tag, or no tag, throws instead of being bound.
        if (!"layout/activity_merge_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMergeBinding(bindingComponent, view);
    }
}
