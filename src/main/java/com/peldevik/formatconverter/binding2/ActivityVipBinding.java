/*
 * Shows three prices from a FeaturesViewModel on the membership page and wires the back button.
 * The option rows, original-price views and pay button are only exposed for the activity to
 * handle. Field changes reach onFieldChange as one bit per price slot, and setViewModel and
 * invalidateAll set the broader bits. executeBindings swaps the flags out under the lock and
 * rewrites only the views whose masks match. No text flows back to the model: every binding is
 * one-way.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binding for layout/activity_vip_0 with a FeaturesViewModel. Each option shows the price that
 * VipActivity charges for it: permanent yearlyPrice, one year quarterlyPrice, one month weeklyPrice.
 * The options, their struck-through original prices and the pay button are exposed by id, since
 * VipActivity sets those itself. Back runs refreshCommand (finish).
 * <p>
 * Bits: 0x1 yearlyPrice, 0x2 quarterlyPrice, 0x4 weeklyPrice, 0x8 a new view model, 0x10 a full
 * invalidate.
 */
public class ActivityVipBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 11 follow the five bound views in slots 0 to 4, which is why mapBindings is
        // given a size of 12.
        sViewsWithIds.put(R.id.permanent_option, 5);
        sViewsWithIds.put(R.id.year_option, 6);
        sViewsWithIds.put(R.id.month_option, 7);
        sViewsWithIds.put(R.id.permanent_original_price, 8);
        sViewsWithIds.put(R.id.year_original_price, 9);
        sViewsWithIds.put(R.id.month_original_price, 10);
        sViewsWithIds.put(R.id.vip_pay_btn, 11);
    }

    public final LinearLayout permanentOption;
    public final LinearLayout yearOption;
    public final LinearLayout monthOption;
    public final TextView permanentOriginalPrice;
    public final TextView yearOriginalPrice;
    public final TextView monthOriginalPrice;
    public final TextView payButton;
    private final LinearLayout mboundView0;
    private final TextView backButton;
    private final TextView permanentPrice;
    private final TextView yearPrice;
    private final TextView monthPrice;
    private FeaturesViewModel mViewModel;
    /**
     * All ones until the constructor's invalidateAll sets 0x10.
     */
    private long mDirtyFlags = -1L;

    public ActivityVipBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 yearlyPrice, 1 quarterlyPrice, 2 weeklyPrice.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.backButton = (TextView) bindings[1];
        this.backButton.setTag(null);
        this.permanentPrice = (TextView) bindings[2];
        this.permanentPrice.setTag(null);
        this.yearPrice = (TextView) bindings[3];
        this.yearPrice.setTag(null);
        this.monthPrice = (TextView) bindings[4];
        this.monthPrice.setTag(null);
        // The views found only by id keep their tags; only the five bound views above have theirs
        // cleared.
        this.permanentOption = (LinearLayout) bindings[5];
        this.yearOption = (LinearLayout) bindings[6];
        this.monthOption = (LinearLayout) bindings[7];
        this.permanentOriginalPrice = (TextView) bindings[8];
        this.yearOriginalPrice = (TextView) bindings[9];
        this.monthOriginalPrice = (TextView) bindings[10];
        this.payButton = (TextView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask in executeBindings, so a full invalidate reads all three
            // prices and the command again.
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
                setViewModel((FeaturesViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(FeaturesViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x8 falls in 0x19, 0x1a, 0x1c and 0x18, so a new model refreshes every bound view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 yearlyPrice, 1 quarterlyPrice, 2 weeklyPrice: bit 1 << slot.
        switch (localFieldId) {
            case 0:
            case 1:
            case 2:
                // Example: slot 2 (weeklyPrice) gives 1L << 2 = 0x4, which is the bit the 0x1c
                // mask tests. The mapping holds only while the slot numbers match the
                // updateRegistration calls in executeBindings.
                return onPriceChanged((ObservableField<String>) object, fieldId, 1L << localFieldId);
        }
        return false;
    }

    private boolean onPriceChanged(ObservableField<String> price, int fieldId, long bit) {
        switch (fieldId) {
            // Only a whole-value change (field id 0) counts; the cast in onFieldChange assumes
            // each slot holds an ObservableField<String>.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= bit;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The swap happens under the lock, so changes that arrive during this pass are kept
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeaturesViewModel viewModel = mViewModel;
        ObservableField<String> viewModelYearlyPrice = null;
        String viewModelYearlyPriceGet = null;
        ObservableField<String> viewModelQuarterlyPrice = null;
        String viewModelQuarterlyPriceGet = null;
        ObservableField<String> viewModelWeeklyPrice = null;
        String viewModelWeeklyPriceGet = null;
        BindingCommand refreshCommand = null;

        // 0x1f covers all five bits.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Example: a quarterlyPrice change alone gives 0x2. 0x2 & 0x19 and 0x2 & 0x1c are zero
            // and 0x2 & 0x1a is not, so only yearPrice is rewritten.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.yearlyPrice: what the permanent option charges
                    viewModelYearlyPrice = viewModel.yearlyPrice;
                }
                // Moves the slot 0 listener to the current field, or removes it when there is
                // none.
                updateRegistration(0, viewModelYearlyPrice);
                if (viewModelYearlyPrice != null) {
                    viewModelYearlyPriceGet = viewModelYearlyPrice.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.quarterlyPrice: what the one-year option charges
                    viewModelQuarterlyPrice = viewModel.quarterlyPrice;
                }
                updateRegistration(1, viewModelQuarterlyPrice);
                if (viewModelQuarterlyPrice != null) {
                    viewModelQuarterlyPriceGet = viewModelQuarterlyPrice.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.weeklyPrice: what the one-month option charges
                    viewModelWeeklyPrice = viewModel.weeklyPrice;
                }
                updateRegistration(2, viewModelWeeklyPrice);
                if (viewModelWeeklyPrice != null) {
                    viewModelWeeklyPriceGet = viewModelWeeklyPrice.get();
                }
            }
            if ((dirtyFlags & 0x18L) != 0) {
                if (viewModel != null) {
                    refreshCommand = viewModel.refreshCommand;
                }
            }
        }
        // These are the same masks as the reads above, so a view is written only on a pass that
        // read its value; otherwise the local would still be null and would wipe the shown price.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.permanentPrice, viewModelYearlyPriceGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.yearPrice, viewModelQuarterlyPriceGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.monthPrice, viewModelWeeklyPriceGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Rebinds back's click to the current refreshCommand, which is null when there is no
            // model.
            CommandViewAdapter.onClickCommand(this.backButton, refreshCommand, false);
        }
    }

    public static ActivityVipBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root inflated from any other layout fails here, with its tag in the message.
        if (!"layout/activity_vip_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVipBinding(bindingComponent, view);
    }
}
