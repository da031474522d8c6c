/*
 * Binds the help centre screen's question list to a FeaturesViewModel. setViewModel and changes in
 * the observed questionItems list set dirty bits and schedule a pass. executeBindings reads the
 * list, adapter and item binding from the current model, re-registers the list in slot 0 and hands
 * all three to the recycler view. The layout manager is set only on a full invalidate. The three
 * buttons are exposed by id with no bindings.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.peldevik.formatconverter.viewmodel.item.QuestionItemViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

/**
 * Binds activity_center, the help centre: the question list from the view model's questionItems
 * (kefu_item rows); the back, service and WeChat buttons are found by id and handled by the
 * screen. Dirty bits: 1 questionItems list changed, 2 view model replaced, 4 full rebind.
 */
public class KefuCenterBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 4 are found by id; the root at 0 and the recycler view at 1 are matched by
     * binding tag instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.btn_service, 3);
        sViewsWithIds.put(R.id.btn_wechat, 4);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 4.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout contentLayout;
    private final RecyclerView recyclerView;
    public final ImageView btnBack;
    public final TextView btnService;
    public final TextView btnWechat;

    private FeaturesViewModel viewModel;

    public KefuCenterBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot: 0 for questionItems.
        super(bindingComponent, root, 1);
        // Five slots: the root, the recycler view and the three buttons.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        this.contentLayout = (LinearLayout)bindings[0];
        this.contentLayout.setTag(null);
        this.recyclerView = (RecyclerView)bindings[1];
        // The recycler view's tag is cleared once it is captured; the buttons, found by id, are
        // left as they are.
        this.recyclerView.setTag(null);
        this.btnBack = (ImageView)bindings[2];
        this.btnService = (TextView)bindings[3];
        this.btnWechat = (TextView)bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 4 is the only path that installs the layout manager.
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass clears the mask.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Id 1 is the viewModel variable; other ids return false, and a value of another type
            // throws ClassCastException.
            case 1:
                this.setViewModel((FeaturesViewModel)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable FeaturesViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 2 reruns the model reads and setAdapter but not the layout manager.
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                // Slot 0 only ever holds the list registered in executeBindings.
                return this.onItemsChanged((ObservableArrayList<QuestionItemViewModel>)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onItemsChanged(ObservableArrayList<QuestionItemViewModel> observableArrayList, int i) {
        switch (i) {
            // Only property id 0 sets bit 1; other ids return false.
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Read and cleared under the lock, so a change during the pass keeps its own bit for
            // the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        FeaturesViewModel viewModel = this.viewModel;
        ItemBinding itemBinding = null;
        BindingRecyclerViewAdapter adapter = null;
        ObservableArrayList items = null;

        // 7 = 1|2|4. The items, adapter and item binding are read from the same model.
        if ((dirtyFlags & 7L) != 0L) {
            // With no model all three stay null, and the recycler view is given a null list and
            // adapter.
            if (viewModel != null) {
                items = viewModel.questionItems;
                adapter = viewModel.questionAdapter;
                itemBinding = viewModel.questionItemBinding;
            }

            // Registering the current list, or null, moves the observer off any list belonging to
            // a previous model.
            this.updateRegistration(0, items);
        }

        // Only bit 4 installs a linear layout manager; a model swap keeps the existing one.
        if ((dirtyFlags & 4L) != 0L) {
            BindingRecyclerViewAdapters.setLayoutManager(this.recyclerView, LayoutManagers.linear());
        }

        if ((dirtyFlags & 7L) != 0L) {
            // Runs on any of the three bits, so a list change also reapplies the adapter; item ids
            // and the view holder factory are left null.
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, itemBinding, items, adapter,
                    (BindingRecyclerViewAdapter.ItemIds)null, (BindingRecyclerViewAdapter.ViewHolderFactory)null);
        }
    }

    @NonNull
    public static KefuCenterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from another layout, or one already bound and tag-cleared, throws.
        if (!"layout/activity_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new KefuCenterBinding(bindingComponent, view);
        }
    }
}
