/*
 * Connects a recharge record list row to a RechargeRecordItemViewModel. The constructor pulls the
 * five tagged views out of the inflated layout. setViewModel and invalidateAll raise bits in
 * mDirtyFlags and request a rebind. executeBindings later copies the order number, pay time and
 * pay amount into the text views, and decides the status view's visibility and click command. The
 * dirty bits are the state shared between the setters and executeBindings, and they are read and
 * cleared under the object lock. bind accepts only a root view that carries this layout's tag.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.viewmodel.item.RechargeRecordItemViewModel;

public class RechargeRecordItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout layout;
    @NonNull
    private final TextView orderNoText;
    @NonNull
    private final TextView payTimeText;
    @NonNull
    private final TextView payAmountText;
    @NonNull
    private final TextView statusText;
    private RechargeRecordItemViewModel mViewModel;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x2.
     * Bit 0x1 means the view model was replaced and 0x2 means a full rebind, so executeBindings
     * tests the mask 0x3 to mean either one.
     */
    private long mDirtyFlags = -1L;

    public RechargeRecordItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Finds the five views marked for binding in root and returns them by binding index, with
        // 0 being the root LinearLayout; no included layouts and no id-only views are used, hence
        // the two null tables.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.layout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, now that the reference is held;
        // the same is done for each tagged view below.
        this.layout.setTag(null);
        this.orderNoText = (TextView) bindings[1];
        this.orderNoText.setTag(null);
        this.payTimeText = (TextView) bindings[2];
        this.payTimeText.setTag(null);
        this.payAmountText = (TextView) bindings[3];
        this.payAmountText.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.setRootTag(root);
        // invalidate any pending expressions
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits are dropped; 0x2 alone satisfies the 0x3
            // mask, so every value is read again on the next pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is waiting for executeBindings; this binding has no child
            // bindings to ask.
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
            // Variable id 1 is the only one this layout accepts. A value of the wrong type throws
            // ClassCastException on the cast, and any other id returns false so the caller knows
            // the variable does not belong here.
            case 1:
                setViewModel((com.peldevik.formatconverter.viewmodel.item.RechargeRecordItemViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable RechargeRecordItemViewModel ViewModel) {
        // executeBindings copies this field into a local once per pass, so a single pass sees one
        // view model throughout.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces that variable 1 changed, then schedules executeBindings rather than running it
        // now, so several setter calls can be merged into one pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing in this layout is registered as an observable field, so a field change never
        // triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the pending bits in one locked step; a setter that runs during this
            // pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selected = false;
        int statusTextViewVISIBLEViewGONE = 0;
        boolean statusTextStoredPhoneViewStatusTextVISIBLEViewGONEPayAmount = false;
        com.zalrotia.adcommon.binding.command.BindingCommand selectCommand = null;
        java.lang.String dataOrderNo = null;
        java.lang.String dataPayAmount = null;
        java.lang.String dataPayTime = null;
        int payAmountStatusTextPayAmount = 0;
        com.peldevik.formatconverter.viewmodel.item.RechargeRecordItemViewModel viewModel = mViewModel;
        com.zalrotia.adcommon.login.RechargeRecordModel.DataBean data = null;

        // Runs after setViewModel or invalidateAll. With a null view model every local keeps its
        // default, so the three texts are set to null and the status view ends up GONE.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.selected
                    selected = viewModel.selected;
                    // read viewModel.selectCommand
                    selectCommand = viewModel.selectCommand;
                    // read viewModel.data
                    data = viewModel.data;
                }
            // The 0x8 bit, set only when selected is true, later decides whether
            // DateUtils.isStoredPhone is called at all.
            if ((dirtyFlags & 0x3L) != 0) {
                if(selected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // data stays null when the view model or its data bean is null, which leaves all
                // three strings null.
                if (data != null) {
                    // read data.OrderNo
                    dataOrderNo = data.getOrderNo();
                    // read data.PayAmount
                    dataPayAmount = data.getPayAmount();
                    // read data.PayTime
                    dataPayTime = data.getPayTime();
                }
        }
        // batch finished

        if ((dirtyFlags & 0x8L) != 0) {

                // read DateUtils.isStoredPhone(data.PayAmount)
                statusTextStoredPhoneViewStatusTextVISIBLEViewGONEPayAmount = com.peldevik.formatconverter.util.DateUtils.isStoredPhone(dataPayAmount);
            if ((dirtyFlags & 0x8L) != 0) {
                // Worked case: with selected true, isStoredPhone returning true gives VISIBLE and
                // returning false gives GONE.
                if(statusTextStoredPhoneViewStatusTextVISIBLEViewGONEPayAmount) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read DateUtils.isStoredPhone(data.PayAmount) ? View.VISIBLE : View.GONE
                statusTextViewVISIBLEViewGONE = ((statusTextStoredPhoneViewStatusTextVISIBLEViewGONEPayAmount) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

                // read viewModel.selected ? (DateUtils.isStoredPhone(data.PayAmount) ? View.VISIBLE : View.GONE) : View.GONE
                payAmountStatusTextPayAmount = ((selected) ? (statusTextViewVISIBLEViewGONE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderNoText, dataOrderNo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.payTimeText, dataPayTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.payAmountText, dataPayAmount);
            // The visibility is selected ? (isStoredPhone(payAmount) ? VISIBLE : GONE) : GONE. For
            // example, selected false gives GONE without calling isStoredPhone, and selected true
            // with isStoredPhone true gives VISIBLE.
            this.statusText.setVisibility(payAmountStatusTextPayAmount);
            // Hands the status view and selectCommand to the click adapter on every pass, so a new
            // view model's command reaches the view; the command is null when the view model is
            // null.
            com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter.onClickCommand(this.statusText, selectCommand, false);
        }
    }
    @NonNull
    public static RechargeRecordItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag is a string ending in "_0" which means it is meant to be used
        // as a single configuration view. If something else is in this place,
        // we cannot bind to it.
        if (!"layout/recharge_record_item_0".equals(view.getTag())) {
            // The message includes whatever tag was found, which prints as null when the view has
            // none.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RechargeRecordItemBinding(bindingComponent, view);
    }
}
