/*
 * Connects the video list screen to a ResourceVideoViewModel: a title text, three command-bound
 * clickable views, a RecyclerView fed from the model's item list, an action button whose enabled
 * state, text color and background follow an observable boolean, and a container whose visibility
 * follows another boolean. Changes arrive through setViewModel, invalidateAll or the four
 * registered observables, and each sets a bit in mDirtyFlags. executeBindings takes and clears
 * those bits and redoes only the parts whose masks match. Bits 0x1 to 0x8 are observable slots 0
 * to 3, 0x10 is a new view model and 0x20 a full refresh. The RecyclerView's layout manager and
 * config are set only on a full refresh, which the constructor triggers.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.adapter.VideoListAdapter;
import com.peldevik.formatconverter.viewmodel.ResourceVideoViewModel;
import com.peldevik.formatconverter.viewmodel.item.ResourceVideoItemViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.recyclerview.RecyclerViewConfig;
import com.zalrotia.adcommon.binding.viewadapter.recyclerview.ViewAdapter;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class ActivityVideoListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the banner container is found by id, at index 7 after the tagged views 0 to 6.
        sViewsWithIds.put(R.id.banner_view_container, 7);
    }

    public final TextView headerBack;
    /**
     * Exposed for callers and never bound here.
     */
    public final LinearLayout bannerViewContainer;
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    private final RecyclerView mboundView4;
    private final TextView actionButton;
    private final LinearLayout mboundView6;
    private ResourceVideoViewModel viewModel;
    /**
     * Starts with all bits set; invalidateAll in the constructor replaces it with 0x20.
     */
    private long mDirtyFlags = -1L;

    public ActivityVideoListBinding(DataBindingComponent component, View view) {
        // Reserves 4 listener slots, one for each observable registered in executeBindings.
        super(component, view, 4);
        Object[] bindings = mapBindings(component, view, 8, includes, sViewsWithIds);
        headerBack = (TextView) bindings[3];
        headerBack.setTag(null);
        bannerViewContainer = (LinearLayout) bindings[7];
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (ImageView) bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (TextView) bindings[2];
        mboundView2.setTag(null);
        mboundView4 = (RecyclerView) bindings[4];
        mboundView4.setTag(null);
        actionButton = (TextView) bindings[5];
        actionButton.setTag(null);
        mboundView6 = (LinearLayout) bindings[6];
        mboundView6.setTag(null);
        setRootTag(view);
        // The first full pass, which is also the one that installs the RecyclerView layout
        // manager.
        invalidateAll();
    }

    public static ActivityVideoListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root without this layout's tag throws, with the tag it found in the message.
        if (!"layout/activity_video_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVideoListBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in every mask, so the next pass redoes everything, including the layout
            // manager and config that only this bit sets.
            mDirtyFlags = 0x20L;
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
            // Only variable id 1 is accepted; other ids return false, and a value of the wrong
            // type fails at the cast.
            case 1:
                setViewModel((ResourceVideoViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(ResourceVideoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 is in every mask except the one for the layout manager, so a new model re-reads
            // all values but keeps the existing layout manager and config.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow updateRegistration: 0 emptyVisibility, 1 title, 2 actionEnabled and 3
        // items; each handler sets bit 1 << slot, and an unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onVisibleChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onItemsChanged((ObservableArrayList<ResourceVideoItemViewModel>) object, fieldId);
        }
        return false;
    }

    private boolean onVisibleChanged(ObservableBoolean modelVisible, int fieldId) {
        // Only fieldId 0 counts; any other id returns false and leaves the flags as they are.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onTitleChanged(ObservableField<String> modelTitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onLoadingChanged(ObservableBoolean modelLoading, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onItemsChanged(ObservableArrayList<ResourceVideoItemViewModel> modelItems, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 0x8 makes the next pass call setAdapter again, with the adapter and
                    // itemBinding re-read from the model.
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        BindingCommand viewModelActionCommand = null;
        int viewModelEmptyVisibilityVisible = 0;
        boolean viewModelActionEnabled = false;
        Drawable actionButtonAndroidDrawableStartTouyingActionButtonAndroidDrawableGary_touying = null;
        String viewModelTitleGet = null;
        ObservableBoolean viewModelEmptyVisibility = null;
        int actionButtonAndroidColorColor_7B7B7BActionButtonAndroidColorColor_FFFFFF = 0;
        BindingCommand viewModelHeaderCommand = null;
        ResourceVideoViewModel viewModel = this.viewModel;
        ObservableArrayList<ResourceVideoItemViewModel> viewModelItems = null;
        BindingCommand viewModelIconCommand = null;
        ObservableField<String> viewModelTitle = null;
        ObservableBoolean viewModelActionEnabled1 = null;
        VideoListAdapter viewModelAdapter = null;
        ItemBinding<ResourceVideoItemViewModel> viewModelItemBinding = null;

        // Take and clear under the lock, so changes that arrive mid-pass set fresh bits for
        // another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // 0x3f is the union of all six bits.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x31 is a full refresh, a new model or an emptyVisibility change.
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.emptyVisibility
                    viewModelEmptyVisibility = viewModel.emptyVisibility;
                }
                updateRegistration(0, viewModelEmptyVisibility);

                boolean viewModelEmptyVisibilityGet = false;
                if (viewModelEmptyVisibility != null) {
                    // read viewModel.emptyVisibility.get()
                    viewModelEmptyVisibilityGet = viewModelEmptyVisibility.get();
                }

                if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModelEmptyVisibilityGet) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }

                // read viewModel.emptyVisibility.get() ? View.VISIBLE : View.GONE
                viewModelEmptyVisibilityVisible = (viewModelEmptyVisibilityGet) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // adapter, itemBinding and items are read together, but only items is observed, so
            // replacing the adapter or itemBinding on the same model is not picked up until
            // setViewModel or invalidateAll.
            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.adapter
                    viewModelAdapter = viewModel.adapter;
                    // read viewModel.itemBinding
                    viewModelItemBinding = viewModel.itemBinding;
                    // read viewModel.items
                    viewModelItems = viewModel.items;
                }
                updateRegistration(3, viewModelItems);

            }
            if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                updateRegistration(1, viewModelTitle);

                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            // Commands are plain fields, read only for a new model or a full refresh.
            if ((dirtyFlags & 0x30L) != 0) {

                if (viewModel != null) {
                    // read viewModel.actionCommand
                    viewModelActionCommand = viewModel.actionCommand;
                    // read viewModel.headerCommand
                    viewModelHeaderCommand = viewModel.headerCommand;
                    // read viewModel.iconCommand
                    viewModelIconCommand = viewModel.iconCommand;
                }
            }
            // 0x34 is a full refresh, a new model or an actionEnabled change.
            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.actionEnabled
                    viewModelActionEnabled1 = viewModel.actionEnabled;
                }
                updateRegistration(2, viewModelActionEnabled1);

                // Stays false with a null model or field, so the button is then disabled and gets
                // the color_7B7B7B text and the gary_touying background.
                if (viewModelActionEnabled1 != null) {
                    // read viewModel.actionEnabled.get()
                    viewModelActionEnabled = viewModelActionEnabled1.get();
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    if (viewModelActionEnabled) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                    }
                }

                // read viewModel.actionEnabled ? @color/color_FFFFFF : @color/color_7B7B7B
                actionButtonAndroidColorColor_7B7B7BActionButtonAndroidColorColor_FFFFFF = ((viewModelActionEnabled) ? (ViewDataBinding.getColorFromResource(actionButton, R.color.color_FFFFFF)) : (getColorFromResource(actionButton, R.color.color_7B7B7B)));

                // read viewModel.actionEnabled ? @drawable/start_touying : @drawable/gary_touying
                actionButtonAndroidDrawableStartTouyingActionButtonAndroidDrawableGary_touying = ((viewModelActionEnabled) ? (ViewDataBinding.getDrawableFromResource(actionButton, R.drawable.start_touying)) : (getDrawableFromResource(actionButton, R.drawable.gary_touying)));
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // headerBack, mboundView1 and actionButton get the header, icon and action commands
            // respectively, or null when there is no model.
            CommandViewAdapter.onClickCommand(this.headerBack, viewModelHeaderCommand, false);
            CommandViewAdapter.onClickCommand(this.mboundView1, viewModelIconCommand, false);
            CommandViewAdapter.onClickCommand(this.actionButton, viewModelActionCommand, false);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelTitleGet);
        }
        // Only a full refresh reaches this, so setViewModel alone never reinstalls the linear
        // layout manager or the config.
        if ((dirtyFlags & 0x20L) != 0) {
            // RecyclerView LayoutManager.
            BindingRecyclerViewAdapters.setLayoutManager(this.mboundView4, LayoutManagers.linear());
            ViewAdapter.setRecyclerViewConfig(this.mboundView4, RecyclerViewConfig.create());
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // RecyclerView Adapter.
            BindingRecyclerViewAdapters.setAdapter(this.mboundView4, viewModelItemBinding, viewModelItems, viewModelAdapter, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Enabled state, text color and background always change together because they share
            // the 0x34 mask.
            this.actionButton.setEnabled(viewModelActionEnabled);
            this.actionButton.setTextColor(actionButtonAndroidColorColor_7B7B7BActionButtonAndroidColorColor_FFFFFF);
            ViewBindingAdapter.setBackground(this.actionButton, actionButtonAndroidDrawableStartTouyingActionButtonAndroidDrawableGary_touying);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Applies the emptyVisibility result to mboundView6.
            this.mboundView6.setVisibility(viewModelEmptyVisibilityVisible);
        }
    }
}
