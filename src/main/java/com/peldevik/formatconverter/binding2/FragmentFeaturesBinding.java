/*
 * Drives the feature grid's RecyclerView from a VideoUpdateViewModel. On each pass it reads the
 * view model's adapter, item binding and items list, registers a listener on the list in slot 0,
 * and hands all three to BindingRecyclerViewAdapters.setAdapter. Setting the view model, or any
 * list notification, sets a dirty bit and asks for a rebind, and executeBindings then repeats the
 * reads and the setAdapter call. The grid layout manager and RecyclerViewConfig are applied only
 * on the invalidate pass that the constructor starts, so later view-model changes keep them.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.peldevik.formatconverter.viewmodel.VideoUpdateViewModel;
import com.peldevik.formatconverter.viewmodel.item.VideoFeatureItemViewModel;
import com.zalrotia.adcommon.binding.viewadapter.recyclerview.RecyclerViewConfig;
import com.zalrotia.adcommon.binding.viewadapter.recyclerview.ViewAdapter;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

/**
 * Binding for layout/fragment_features_0: the feature grid of a VideoUpdateViewModel. 0x1 marks
 * items, 0x2 a new view model and 0x4 a full invalidate.
 */
public class FragmentFeaturesBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the root and the RecyclerView are both found by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final RecyclerView recyclerView;
    private final LinearLayout mboundView0;
    private VideoUpdateViewModel mViewModel;
    /**
     * Stays -1 until the constructor's invalidateAll sets it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentFeaturesBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot: 0 items.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside both masks, so the first pass applies the layout manager and config
            // as well as the reads.
            mDirtyFlags = 0x4L;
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
            // Id 1 is the view-model variable; any other id returns false.
            case 1:
                setViewModel((VideoUpdateViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(VideoUpdateViewModel viewModel) {
        // Assigned outside the lock; only the flag update is synchronized.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The unchecked cast holds because slot 0 is only ever registered with the items
                // list in executeBindings.
                return onItemsChanged((ObservableArrayList<VideoFeatureItemViewModel>) object, fieldId);
        }
        return false;
    }

    /**
     * Changes to the list's contents also arrive here with fieldId 0, so every change runs
     * setAdapter again.
     */
    private boolean onItemsChanged(ObservableArrayList<VideoFeatureItemViewModel> items, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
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
        VideoUpdateViewModel viewModel = mViewModel;
        ObservableArrayList<VideoFeatureItemViewModel> viewModelItems = null;
        ItemBinding<VideoFeatureItemViewModel> viewModelItemBinding = null;
        BindingRecyclerViewAdapter<VideoFeatureItemViewModel> viewModelAdapter = null;

        // 0x7 is items (0x1), new view model (0x2) or invalidate (0x4); any of them reruns the
        // reads.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.adapter, viewModel.itemBinding, viewModel.items
                viewModelAdapter = viewModel.adapter;
                viewModelItemBinding = viewModel.itemBinding;
                viewModelItems = viewModel.items;
            }
            // With no view model this passes null, which removes the listener from the previous
            // list.
            updateRegistration(0, viewModelItems);
        }
        // Only on a full invalidate: the two-column grid that FeaturesFragment also sets.
        if ((dirtyFlags & 0x4L) != 0) {
            BindingRecyclerViewAdapters.setLayoutManager(this.recyclerView, LayoutManagers.grid(2));
            ViewAdapter.setRecyclerViewConfig(this.recyclerView, RecyclerViewConfig.create());
        }
        // setAdapter refuses a null item binding, so nothing is set before a view model arrives.
        if ((dirtyFlags & 0x7L) != 0 && viewModelItemBinding != null) {
            // An items-only change (0x1) passes the same three objects again; viewModelAdapter may
            // be null if the view model leaves it unset.
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModelItemBinding, viewModelItems, viewModelAdapter, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
    }

    public static FragmentFeaturesBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag the constructor already cleared, or a view from another layout, throws
        // here.
        if (!"layout/fragment_features_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFeaturesBinding(bindingComponent, view);
    }
}
