/*
 * Keeps a RecyclerView in step with a view model's adapter, item binding and observable items
 * list. Each change is recorded as a bit in mDirtyFlags: 0x1 when the observed list reports a
 * change, 0x2 when a new view model is set, and 0x4 from invalidateAll. executeBindings takes and
 * clears those bits under the object lock. It then reads the three values from the current view
 * model, moves the list observation onto the current list, and passes everything to
 * BindingRecyclerViewAdapters.setAdapter. Any set bit leads to the same full reread.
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

public class FragmentFeaturesTabBinding extends ViewDataBinding {

    /**
     * Null tables tell mapBindings there are no included layouts and no views to collect by id, so
     * only tagged views land in the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts at -1 with every bit set, so hasPendingBindings reports true even before the
     * constructor calls invalidateAll. Every read and write below happens inside synchronized
     * (this).
     */
    private long mDirtyFlags = -1;

    private final LinearLayout rootLayout;

    public final RecyclerView recyclerView;

    private VideoUpdateViewModel viewModel;

    public FragmentFeaturesTabBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observable slot, slot 0, which updateRegistration uses
        // for the items list.
        super(bindingComponent, root, 1);

        // Collects two views: index 0 is the root layout and index 1 the RecyclerView. Their tags
        // are cleared afterwards because the tags serve only for this mapping.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);

        setRootTag(root);
        invalidateAll();

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any bits already set are replaced by the full-rebind
            // bit.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns false for unknown ids so the caller can tell the variable does not belong to
        // this layout. For id 1, a non-null object of another type fails the cast with
        // ClassCastException.
        switch (variableId) {

            // id of the viewModel variable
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
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies property id 1 and requests a rebind, so a view model set after construction
        // reaches the RecyclerView on the next binding pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the items list registered in executeBindings. Returning true asks
            // the base class to schedule a rebind.
            case 0:
                return onListChanged((ObservableArrayList<VideoFeatureItemViewModel>) object, fieldId);
        }
        return false;
    }

    private boolean onListChanged(ObservableArrayList<VideoFeatureItemViewModel> viewModelObservableList, int fieldId) {
        switch (fieldId) {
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
            mDirtyFlags = 0;
        }
        me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter<com.peldevik.formatconverter.viewmodel.item.VideoFeatureItemViewModel> viewModelVideoFormatUtil = null;
        ObservableArrayList<com.peldevik.formatconverter.viewmodel.item.VideoFeatureItemViewModel> viewModelObservableList = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.peldevik.formatconverter.viewmodel.item.VideoFeatureItemViewModel> viewModelItemBinding = null;
        com.peldevik.formatconverter.viewmodel.VideoUpdateViewModel viewModel = this.viewModel;

        // With a null view model all three values stay null, so updateRegistration drops the
        // listener on any earlier list and setAdapter receives nulls.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.adapter
                viewModelVideoFormatUtil = viewModel.adapter;
                // read viewModel.itemBinding
                viewModelItemBinding = viewModel.itemBinding;
                // read viewModel.items
                viewModelObservableList = viewModel.items;
            }
            updateRegistration(0, viewModelObservableList);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // No item ids and no view holder factory are supplied, so the library's own handling
            // applies to both.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModelItemBinding, viewModelObservableList, viewModelVideoFormatUtil, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds)null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory)null);
        }
    }

    public static FragmentFeaturesTabBinding bind(View root, DataBindingComponent bindingComponent) {
        // A view inflated from this layout carries the expected tag. Any other tag, null included,
        // throws.
        if (!"layout/fragment_features_tab_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FragmentFeaturesTabBinding(bindingComponent, root);
    }
}
