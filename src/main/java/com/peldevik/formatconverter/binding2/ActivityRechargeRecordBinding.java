/*
 * Shows the recharge record list from a FeaturesViewModel. isEmpty picks whether the RecyclerView
 * or the empty layout is visible. rechargeItems, together with its adapter and item binding, fills
 * the RecyclerView, and refreshCommand is attached to toolbar clicks. Changes reported on slots 0
 * and 1 and calls to setViewModel only set bits and request a rebind. executeBindings then reads
 * and clears the bits and refreshes the views whose masks they hit. The linear layout manager and
 * list config are applied only on a full rebind.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.peldevik.formatconverter.viewmodel.item.RechargeRecordItemViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;
import com.zalrotia.adcommon.binding.viewadapter.recyclerview.RecyclerViewConfig;
import com.zalrotia.adcommon.binding.viewadapter.recyclerview.ViewAdapter;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

/**
 * Binds activity_recharge_record. Dirty bits: 1 isEmpty changed, 2 rechargeItems list changed, 4
 * view model replaced, 8 full rebind.
 */
public class ActivityRechargeRecordBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // title_tv and iv_back take binding slots 4 and 5 by id only. They are not data-bound, so
        // their tags are not cleared below.
        sViewsWithIds.put(R.id.title_tv, 4);
        sViewsWithIds.put(R.id.iv_back, 5);
    }

    // Bit set of bindings that still have to be rebound
    private long dirtyFlags = -1L;
    public final ImageView ivBack;
    private final LinearLayout contentLayout;
    private final RecyclerView recyclerView;

    private final LinearLayout emptyLayout;
    public final TextView titleTv;
    public final Toolbar toolbar;

    private FeaturesViewModel viewModel;

    public ActivityRechargeRecordBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for isEmpty and 1 for rechargeItems.
        super(bindingComponent, root,  2);
        // Six entries: 0 to 3 are the tagged bound views, and 4 and 5 come from sViewsWithIds.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);

        this.ivBack = (ImageView)bindings[5];
        this.contentLayout = (LinearLayout)bindings[0];
        this.contentLayout.setTag(null);
        this.recyclerView = (RecyclerView)bindings[2];
        this.recyclerView.setTag(null);
        this.emptyLayout = (LinearLayout)bindings[3];
        this.emptyLayout.setTag(null);
        this.titleTv = (TextView)bindings[4];
        this.toolbar = (Toolbar)bindings[1];
        this.toolbar.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 8 alone reaches every block in executeBindings, including the layout manager
            // set-up that no other bit selects.
            this.dirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Only id 1, the view model, is accepted. Other ids return false.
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
            // Bit 4 is in masks 13, 14 and 12, so a new model refreshes visibility, the list and
            // the toolbar command. The layout manager is not redone, because that needs bit 8.
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean localVar;

        switch(localFieldId) {
            case 0:
                // Slot numbers must match the updateRegistration calls: 0 for isEmpty and 1 for
                // rechargeItems.
                localVar = this.onIsEmptyChanged((ObservableBoolean)object, fieldId);
                break;
            case 1:
                localVar = this.onItemsChanged((ObservableArrayList<RechargeRecordItemViewModel>)object, fieldId);
                break;
            default:
                localVar = false;
        }

        return localVar;
    }


    private boolean onIsEmptyChanged(ObservableBoolean isEmpty, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    private boolean onItemsChanged(ObservableArrayList<RechargeRecordItemViewModel> rechargeItems, int fieldId) {
        switch (fieldId) {
            // fieldId 0 sets bit 2, which selects the list block (mask 14) on the next pass. Other
            // ids are ignored.
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The bits are read and reset under the lock, so bits set during this pass trigger a
            // fresh pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        FeaturesViewModel viewModel = this.viewModel;
        ObservableBoolean viewModelIsEmpty = null;
        boolean viewModelIsEmptyGet = false;

        // These defaults are never shown, because the visibility calls below run under the same
        // mask 13 that assigns both values. Note that 0 for recyclerViewVisibility is
        // View.VISIBLE.
        int emptyLayoutVisibility = View.GONE;
        BindingCommand refreshCommand = null;
        ItemBinding itemBinding = null;
        BindingRecyclerViewAdapter adapter = null;
        ObservableArrayList items = null;

        int recyclerViewVisibility = 0;

        if ((dirtyFlags & 15L) != 0L) {
            if ((dirtyFlags & 13L) != 0L) {
                if (viewModel != null) {
                    viewModelIsEmpty = viewModel.isEmpty;
                }

                // With a null model this passes null, which drops any slot-0 listener left from an
                // earlier model.
                this.updateRegistration(0, viewModelIsEmpty);

                if (viewModelIsEmpty != null) {
                    viewModelIsEmptyGet = viewModelIsEmpty.get();
                }

                if ((dirtyFlags & 13L) != 0L) {
                    if (viewModelIsEmptyGet) {
                        dirtyFlags |= 32L | 128L;
                    } else {
                        dirtyFlags |= 16L | 64L;
                    }
                }

                // Worked case: isEmpty true gives an empty layout that is VISIBLE and a list that
                // is GONE. isEmpty false, or no model, gives the reverse, so exactly one of the
                // two is shown.
                if (viewModelIsEmptyGet) {
                    emptyLayoutVisibility = View.VISIBLE;
                    recyclerViewVisibility = View.GONE;
                } else {
                    emptyLayoutVisibility = View.GONE;
                    recyclerViewVisibility = View.VISIBLE;
                }

            }

            // items, adapter and itemBinding are read together. With no model, all three reach
            // setAdapter as null.
            if ((dirtyFlags & 14L) != 0L) {
                if (viewModel != null) {
                    items = viewModel.rechargeItems;
                    adapter = viewModel.rechargeAdapter;
                    itemBinding = viewModel.rechargeItemBinding;
                }

                // Only the list is observed. A new rechargeAdapter or rechargeItemBinding on the
                // same model is picked up only on the next pass that hits mask 14.
                this.updateRegistration(1, items);
            }

            if ((dirtyFlags & 12L) != 0L) {
                if (viewModel != null) {
                    refreshCommand = viewModel.refreshCommand;
                }
            }
        }

        if ((dirtyFlags & 13L) != 0L) {
            {
                // recyclerViewVisibility is applied to the RecyclerView, not to contentLayout.
                this.recyclerView.setVisibility(recyclerViewVisibility);
                this.emptyLayout.setVisibility(emptyLayoutVisibility);
            }
        }

        // Bit 8 only, so the layout manager and list config are set once per full rebind, not on
        // every list change.
        if ((dirtyFlags & 8L) != 0L) {
            {
                BindingRecyclerViewAdapters.setLayoutManager(this.recyclerView, LayoutManagers.linear());
                ViewAdapter.setRecyclerViewConfig(this.recyclerView, RecyclerViewConfig.create());
            }
        }

        if ((dirtyFlags & 14L) != 0L) {
            {
                // The item ids and view holder factory are passed as null, so none is supplied
                // from this binding.
                BindingRecyclerViewAdapters.setAdapter(this.recyclerView, itemBinding, items, adapter,
                        (BindingRecyclerViewAdapter.ItemIds)null, (BindingRecyclerViewAdapter.ViewHolderFactory)null);
            }
        }

        if ((dirtyFlags & 12L) != 0L) {
            {
                // The whole toolbar is the click target for refreshCommand.
                CommandViewAdapter.onClickCommand(this.toolbar, refreshCommand, false);
            }
        }
    }


    @NonNull
    public static ActivityRechargeRecordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other tag, including null, throws.
        if (!"layout/activity_recharge_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityRechargeRecordBinding(bindingComponent, view);
        }
    }
}
