/*
 * Binds fragment_mine_tab to a FeaturesViewModel. The model's isEmpty flag toggles between the
 * item RecyclerView and the empty layout. Its fileItems, fileItemBinding and fileAdapter are
 * handed to the bindingcollectionadapter2 helpers to fill the list. setViewModel, invalidateAll
 * and the two observable callbacks set bits in dirtyFlags and cause a rebind. executeBindings
 * snapshots and clears these bits, re-registers both observable slots on the current model, and
 * updates only the views whose mask matched. The layout manager and recycler config are applied
 * only on a full rebind.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.peldevik.formatconverter.viewmodel.item.FeatureItemViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

/**
 * Binds fragment_mine_tab, a feature list in a RecyclerView that is swapped for an empty-state
 * layout while isEmpty is true.
 */
public class MineTabBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * There are no id-only views: all three views come from binding tags.
     */
    private static final android.util.SparseIntArray viewIds = null;
    private final android.widget.LinearLayout emptyLayout;

    private final android.widget.RelativeLayout rootLayout;
    private final android.support.v7.widget.RecyclerView itemRecycler;

    /**
     * executeBindings reads this once into a local at the start of each pass.
     */
    private FeaturesViewModel viewModel;

    /**
     * Bits: 0x1 isEmpty changed, 0x2 fileItems list changed, 0x4 view model replaced, 0x8 full
     * rebind.
     */
    private long dirtyFlags = -1;

    public MineTabBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for isEmpty and 1 for fileItems.
        super(bindingComponent, root, 2);
        // Three slots: 0 is the root, 1 the item list and 2 the empty layout. Each tag is cleared
        // after lookup.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.itemRecycler = (android.support.v7.widget.RecyclerView) bindings[1];
        this.itemRecycler.setTag(null);
        this.emptyLayout = (android.widget.LinearLayout) bindings[2];
        this.emptyLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns 0x8 and drops other pending bits. 0x8 is in every mask, so every block
            // runs, including the layout manager setup that nothing else triggers.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
                setViewModel((com.peldevik.formatconverter.viewmodel.FeaturesViewModel) variable);
                break;

            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(FeaturesViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x4 re-reads isEmpty and the list fields from the new model, but it does not
            // rerun the setup that only 0x8 triggers.
            dirtyFlags |= 0x4L;
        }
        // Observers of this binding hear that variable 1 changed before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the isEmpty flag and slot 1 the fileItems list, matching the
        // updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0:
                return onEmptyFlagChanged((android.databinding.ObservableBoolean) object, fieldId);

            case 1:
                return onItemsChanged((android.databinding.ObservableArrayList<com.peldevik.formatconverter.viewmodel.item.FeatureItemViewModel>) object, fieldId);

        }
        return false;
    }

    private boolean onEmptyFlagChanged(android.databinding.ObservableBoolean emptyFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onItemsChanged(android.databinding.ObservableArrayList<com.peldevik.formatconverter.viewmodel.item.FeatureItemViewModel> items, int fieldId) {
        switch (fieldId) {
            // ViewDataBinding reports any change to a registered list with field id 0, so every
            // add, remove or replace in fileItems marks 0x2.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under the lock. Bits set while this pass runs wait for the
        // next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean emptyFlag = null;
        FeaturesViewModel viewModel = this.viewModel;
        ItemBinding viewModelItemBinding = null;
        BindingRecyclerViewAdapter viewModelAdapter = null;
        boolean emptyFlagGet = false;
        int emptyFlagGetInt8 = 0;
        int emptyFlagGetInt0 = 0;
        ObservableArrayList<FeatureItemViewModel> viewModelItems = null;



        // 0xf is the union of all four bits, so an empty snapshot skips every read.
        if ((dirtyFlags & 0xfL) != 0) {


                // Mask 0xd covers an isEmpty change, a replaced model or a full rebind.
                if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEmpty
                        emptyFlag = viewModel.isEmpty;
                    }
                    // Registering null when there is no view model drops the listener on the old
                    // model's isEmpty.
                    updateRegistration(0, emptyFlag);


                    if (emptyFlag != null) {
                        // read viewModel.isEmpty.get()
                        emptyFlagGet = emptyFlag.get();
                    }
                // Example: isEmpty changing to true marks only 0x1. This path runs, the adapter
                // block below is skipped, and the list goes GONE while the empty layout shows.
                if ((dirtyFlags & 0xdL) != 0) {
                    if(emptyFlagGet) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read emptyFlag.get() ? View.GONE : View.VISIBLE
                    emptyFlagGetInt8 = ((emptyFlagGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read emptyFlag.get() ? View.VISIBLE : View.GONE
                    emptyFlagGetInt0 = ((emptyFlagGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            // Mask 0xe covers a fileItems change, a replaced model or a full rebind.
            // fileItemBinding, fileAdapter and fileItems are always read together.
            if ((dirtyFlags & 0xeL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.fileItemBinding
                        viewModelItemBinding = viewModel.fileItemBinding;
                        // read viewModel.fileAdapter
                        viewModelAdapter = viewModel.fileAdapter;
                        // read viewModel.fileItems
                        viewModelItems = viewModel.fileItems;
                    }
                // Only the fileItems list is observed. Replacing fileItemBinding or fileAdapter on
                // the same model is not picked up.
                updateRegistration(1, viewModelItems);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // The two views always get opposite visibility. With no model isEmpty reads false,
            // so the list shows and the empty layout is GONE.
            this.itemRecycler.setVisibility(emptyFlagGetInt8);
            this.emptyLayout.setVisibility(emptyFlagGetInt0);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Applied only on a full rebind: a linear layout manager and a RecyclerViewConfig from
            // create(). A model swap keeps the ones set earlier.
            BindingRecyclerViewAdapters.setLayoutManager(this.itemRecycler, LayoutManagers.linear());
            com.zalrotia.adcommon.binding.viewadapter.recyclerview.ViewAdapter.setRecyclerViewConfig(this.itemRecycler, com.zalrotia.adcommon.binding.viewadapter.recyclerview.RecyclerViewConfig.create());
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Example: adding an item to fileItems marks only 0x2. Visibility is left as it was,
            // and the same binding, list and adapter are handed to setAdapter again. With no
            // model, all three are null.
            BindingRecyclerViewAdapters.setAdapter(this.itemRecycler, viewModelItemBinding, viewModelItems, viewModelAdapter, null, null);
        }
    }

    public static MineTabBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag the layout gives it. A null tag or any other tag throws
        // before any binding is built.
        if (!"layout/fragment_mine_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineTabBinding(bindingComponent, view);
    }

}
