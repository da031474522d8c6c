/*
 * Binds the fragment_resource_video RecyclerView to a ResourceVideoViewModel's items, itemBinding
 * and adapter. The mDirtyFlags bits are 0x1 for a change to the items list, 0x2 for a replaced
 * view model and 0x4 for full invalidation. executeBindings rereads the three view-model fields
 * when any bit is set, keeps slot 0 registered to the current items list, and hands all three to
 * BindingRecyclerViewAdapters.setAdapter. The linear layout manager and RecyclerViewConfig are
 * applied only on full invalidation, which the constructor triggers.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.peldevik.formatconverter.viewmodel.ResourceVideoViewModel;
import com.peldevik.formatconverter.viewmodel.item.ResourceVideoItemViewModel;
import com.zalrotia.adcommon.binding.viewadapter.recyclerview.RecyclerViewConfig;
import com.zalrotia.adcommon.binding.viewadapter.recyclerview.ViewAdapter;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class FragmentResourceVideoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Null because both views, the root at index 0 and the list at index 1, carry bindings.
     */
    private
    static final android.util.SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    private final RecyclerView videoList;
    private ResourceVideoViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public FragmentResourceVideoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for the items list.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.videoList = (RecyclerView) bindings[1];
        this.videoList.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside both masks tested in executeBindings, so the first pass sets the
            // layout manager, config and adapter.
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
        this.mViewModel = viewModel;
        synchronized (this) {
            // A new view model rebinds the adapter but keeps the layout manager set earlier.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the items list registered in executeBindings.
                return onItems((ObservableArrayList<ResourceVideoItemViewModel>) object, fieldId);
        }
        return false;
    }

    private boolean onItems(ObservableArrayList<ResourceVideoItemViewModel> ObservableItems, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Any change on the list that arrives with fieldId 0 marks the items dirty and
                    // leads to setAdapter running again.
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
            // The bits are copied and cleared under the lock, so changes during the pass set bits
            // for the next one.
            mDirtyFlags = 0;
        }
        android.databinding.ObservableArrayList<com.peldevik.formatconverter.viewmodel.item.ResourceVideoItemViewModel> viewModelItems = null;
        ResourceVideoViewModel viewModel = mViewModel;
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.peldevik.formatconverter.viewmodel.item.ResourceVideoItemViewModel> viewModelItemItemBinding = null;
        me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter<com.peldevik.formatconverter.viewmodel.item.ResourceVideoItemViewModel> viewModelItemAdapter = null;

        if ((dirtyFlags & 0x7L) != 0) {


                // With a null view model all three stay null, slot 0 is unregistered, and
                // setAdapter receives nulls.
                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.items;
                    // read viewModel.itemBinding
                    viewModelItemItemBinding = viewModel.itemBinding;
                    // read viewModel.adapter
                    viewModelItemAdapter = viewModel.adapter;
                }
                updateRegistration(0, viewModelItems);

        }
        // Only on full invalidation, so a list change or a new view model keeps the layout manager
        // and config already set.
        if ((dirtyFlags & 0x4L) != 0) {
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.videoList, LayoutManagers.linear());
            ViewAdapter.setRecyclerViewConfig(this.videoList, RecyclerViewConfig.create());
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // No item ids or view holder factory are supplied.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.videoList, viewModelItemItemBinding, viewModelItems, viewModelItemAdapter, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
    }


    /**
     * Accepts only a root tagged layout/fragment_resource_video_0; any other tag throws a
     * RuntimeException.
     */
    public static FragmentResourceVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_resource_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentResourceVideoBinding(bindingComponent, view);
    }
}
