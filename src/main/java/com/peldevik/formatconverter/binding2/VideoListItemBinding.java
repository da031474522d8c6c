/*
 * Binds a video list row to a ResourceVideoItemViewModel. executeBindings loads the item's path
 * into the round icon, sets the duration, name and formatted time, and attaches the view model's
 * click command to the row layout. setViewModel sets bit 0x1 and invalidateAll sets 0x4; both fall
 * in the 0x5 mask that gates the single refresh block. A second variable, a Boolean, is accepted
 * and kept but never read by executeBindings, and nothing here watches an observable. bind accepts
 * only a root tagged for this layout.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.item.ResourceVideoItemViewModel;

public class VideoListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Two views are found by id instead of by a binding tag: iv_left at index 5 and iv at
        // index 6, after the root and the four tagged views.
        sViewsWithIds.put(R.id.iv_left, 5);
        sViewsWithIds.put(R.id.iv, 6);
    }

    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    private final LinearLayout layout;
    @NonNull
    private final ImageView icon;
    @NonNull
    private final TextView durationText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView timeText;
    private Boolean mSelected;
    private ResourceVideoItemViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public VideoListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count of 7 is the root, four tagged views and two id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // The view with id iv is typed as a RelativeLayout and exposed as container.
        this.container = (RelativeLayout) bindings[6];
        this.leftIcon = (ImageView) bindings[5];
        this.layout = (LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.durationText = (TextView) bindings[2];
        this.durationText.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.timeText = (TextView) bindings[4];
        this.timeText.setTag(null);
        this.setRootTag(root);
        // invalidate any pending expressions
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in the 0x5 mask, so the next pass redraws all five bound values.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 1 takes the view model and id 3 takes the Boolean; any other id returns false,
            // and a value of the wrong type throws ClassCastException on the cast.
            case 1:
                setViewModel((com.peldevik.formatconverter.viewmodel.item.ResourceVideoItemViewModel) variable);
                break;
            case 3:
                setSelected((java.lang.Boolean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ResourceVideoItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    // stored only; the layout does not bind this variable
    public void setSelected(@Nullable Boolean Selected) {
        this.mSelected = Selected;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never causes a rebind here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset under the lock, so a setViewModel call during this pass sets a
            // fresh bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelItemTime = null;
        java.lang.String viewModelItemPath = null;
        java.lang.String viewModelItemName = null;
        java.lang.String dateFormatPattern = null;
        com.zalrotia.adcommon.binding.command.BindingCommand viewModelClickCommand = null;
        com.peldevik.formatconverter.model.MediaItem viewModelItem = null;
        java.lang.String viewModelItemTimeFormatTimestampViewModelItemTimeDateFor = null;
        java.lang.String viewModelItemDuration = null;
        com.peldevik.formatconverter.viewmodel.item.ResourceVideoItemViewModel viewModel = mViewModel;


        // With a null view model or item every string stays null, so the texts are cleared,
        // loadRoundImage gets a null path and formatTimestamp gets a null time.
        if ((dirtyFlags & 0x5L) != 0) {



                    // read com.peldevik.formatconverter.util.DateUtils.dateFormatPattern
                    dateFormatPattern = com.peldevik.formatconverter.util.DateUtils.dateFormatPattern;

                if (viewModel != null) {
                    // read viewModel.item
                    viewModelItem = viewModel.item;
                    // read viewModel.clickCommand
                    viewModelClickCommand = viewModel.clickCommand;
                }


                if (viewModelItem != null) {
                    // read viewModel.item.path
                    viewModelItemPath = viewModelItem.getPath();
                    // read viewModel.item.duration
                    viewModelItemDuration = viewModelItem.getDuration();
                    // read viewModel.item.name
                    viewModelItemName = viewModelItem.getName();
                    // read viewModel.item.time
                    viewModelItemTime = viewModelItem.getTime();
                }


                // read com.peldevik.formatconverter.util.DateUtils.formatTimestamp(viewModel.item.time, com.peldevik.formatconverter.util.DateUtils.dateFormatPattern)
                viewModelItemTimeFormatTimestampViewModelItemTimeDateFor = com.peldevik.formatconverter.util.DateUtils.formatTimestamp(viewModelItemTime, dateFormatPattern);
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // The click command is attached to the root row, not to a child view.
            com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter.onClickCommand(this.layout, viewModelClickCommand, false);
            // Reloads the icon from viewModel.item.path on every pass this mask lets through,
            // including a full rebind with the same item.
            com.peldevik.formatconverter.util.ImageBindingAdapters.loadRoundImage(this.icon, viewModelItemPath);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, viewModelItemDuration);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelItemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, viewModelItemTimeFormatTimestampViewModelItemTimeDateFor);
        }
    }
    @NonNull
    public static VideoListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag is a string ending in "_0" which means it is meant to be used
        // as a single configuration view. If something else is in this place,
        // we cannot bind to it.
        if (!"layout/video_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoListItemBinding(bindingComponent, view);
    }
}
