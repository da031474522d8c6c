/*
 * Binds a resource video row to a ResourceVideoItemViewModel: it shows the item's name and
 * formatted time, attaches a click command to the whole row, and switches the select image
 * according to the view model's ObservableBoolean. Three dirty bits drive executeBindings. Bit 0x1
 * is set when that ObservableBoolean reports a change, 0x2 when the view model is replaced and 0x4
 * for a full rebind, so a selection change alone refreshes only the image. The observable is
 * watched through listener slot 0, which executeBindings registers again on each pass that reads
 * it. bind accepts only a view tagged for this layout.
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
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.item.ResourceVideoItemViewModel;

public class ResourceVideoItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The view with id iv is found by id rather than by a binding tag and is placed at index
        // 4, after the four tagged views; since it carries no binding tag, its tag is not cleared
        // in the constructor.
        sViewsWithIds.put(R.id.iv, 4);
    }

    @NonNull
    public final ImageView icon;
    @NonNull
    private final LinearLayout layout;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView timeText;
    @NonNull
    private final ImageView selectImage;
    private ResourceVideoItemViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public ResourceVideoItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one listener slot for observable fields, which updateRegistration(0, ...)
        // uses for viewModel.selected.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[4];
        this.layout = (LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.timeText = (TextView) bindings[2];
        this.timeText.setTag(null);
        this.selectImage = (ImageView) bindings[3];
        this.selectImage.setTag(null);
        this.setRootTag(root);
        // invalidate any pending expressions
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x4 alone, which lies in both masks 0x6 and 0x7, so the next pass refreshes the
            // texts, the click command and the image.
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
            case 1:
                setViewModel((com.peldevik.formatconverter.viewmodel.item.ResourceVideoItemViewModel) variable);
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
            // Bit 0x2 is in both masks, so a new view model also reads selected again and moves
            // the listener onto its observable.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only registered observable: the view model's selected
            // ObservableBoolean.
            case 0:
                return onChangeSelected((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSelected(android.databinding.ObservableBoolean Selected, int fieldId) {
        switch (fieldId) {
            // Field id 0 is what an observable reports when its whole value changes, which is how
            // ObservableBoolean announces set. Returning true lets the base class request a
            // rebind, while any other id is ignored.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset under the lock, so a selection change that arrives mid-pass
            // schedules a fresh pass.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelItemTime = null;
        java.lang.String dateFormatPattern = null;
        boolean selected = false;
        android.databinding.ObservableBoolean viewModelSelected = null;
        com.zalrotia.adcommon.binding.command.BindingCommand viewModelClickCommand = null;
        com.peldevik.formatconverter.viewmodel.item.ResourceVideoItemViewModel viewModel = mViewModel;
        java.lang.String viewModelItemTimeFormatTimestampViewModelItemTimeDateFor = null;
        java.lang.String viewModelItemName = null;
        android.graphics.drawable.Drawable selectImageAndroidDrawableSelectIconCoverSelectImageAndroidDrawableSelectIcon = null;
        com.peldevik.formatconverter.model.MediaItem viewModelItem = null;

        // Skipped when only the selection changed. formatTimestamp is still called when the view
        // model or item is null, and then it receives a null time.
        if ((dirtyFlags & 0x6L) != 0) {

                    // read com.peldevik.formatconverter.util.DateUtils.dateFormatPattern
                    dateFormatPattern = com.peldevik.formatconverter.util.DateUtils.dateFormatPattern;

                if (viewModel != null) {
                    // read viewModel.item
                    viewModelItem = viewModel.item;
                    // read viewModel.clickCommand
                    viewModelClickCommand = viewModel.clickCommand;
                }


                if (viewModelItem != null) {
                    // read viewModel.item.name
                    viewModelItemName = viewModelItem.getName();
                    // read viewModel.item.time
                    viewModelItemTime = viewModelItem.getTime();
                }


                // read com.peldevik.formatconverter.util.DateUtils.formatTimestamp(viewModel.item.time, com.peldevik.formatconverter.util.DateUtils.dateFormatPattern)
                viewModelItemTimeFormatTimestampViewModelItemTimeDateFor = com.peldevik.formatconverter.util.DateUtils.formatTimestamp(viewModelItemTime, dateFormatPattern);
        }

        // Mask 0x7 adds the selection bit, so flipping selected runs only this block and the image
        // update.
        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                // read viewModel.selected
                viewModelSelected = viewModel.selected;
            }
            // Moves listener slot 0 onto the current ObservableBoolean, so swapping view models
            // stops watching the old one; with null, the slot is unregistered.
            updateRegistration(0, viewModelSelected);
            // With no view model or no observable, selected stays false and the plain select_icon
            // is shown.
            if (viewModelSelected != null) {
                // read viewModel.selected.get()
                selected = viewModelSelected.get();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if(selected) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.selected.get() ? @drawable/select_icon_cover : @drawable/select_icon
                selectImageAndroidDrawableSelectIconCoverSelectImageAndroidDrawableSelectIcon = selected ? com.peldevik.formatconverter.binding2.ResourceVideoItemBinding.getDrawableFromResource(this.selectImage, R.drawable.select_icon_cover) : com.peldevik.formatconverter.binding2.ResourceVideoItemBinding.getDrawableFromResource(this.selectImage, R.drawable.select_icon);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // The click command goes on the root row layout, so a tap anywhere in the row triggers
            // it.
            com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter.onClickCommand(this.layout, viewModelClickCommand, false);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelItemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, viewModelItemTimeFormatTimestampViewModelItemTimeDateFor);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: selected.get() true shows select_icon_cover, while false or a missing
            // observable shows select_icon; both drawables are looked up through selectImage.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.selectImage, selectImageAndroidDrawableSelectIconCoverSelectImageAndroidDrawableSelectIcon);
        }
    }
    @NonNull
    public static ResourceVideoItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag is a string ending in "_0" which means it is meant to be used
        // as a single configuration view. If something else is in this place,
        // we cannot bind to it.
        if (!"layout/resource_video_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ResourceVideoItemBinding(bindingComponent, view);
    }
}
