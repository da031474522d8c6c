/*
 * Gives the save-or-discard dialog its cancel and confirm buttons as fields and binds no data.
 * Inflation passes through DataBindingUtil to bind, which accepts only a root tagged for this
 * layout. The constructor maps three views, clears the root tag and queues one pass whose only
 * effect is resetting mDirtyFlags.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;

/**
 * Binding for layout_whether_save_dialog (ChoiceDialog) with no variables or observables. The two
 * buttons are found by id.
 */
public class LayoutWhetherSaveDialogBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Only the two buttons are looked up by id, as slots 1 and 2; slot 0, the root, comes from its
     * layout tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.whether_save_cancel, 1);
        sViewsWithIds.put(R.id.whether_save_confirm, 2);
    }

    private final LinearLayout rootLayout;
    public final TextView cancelButton;
    public final TextView confirmButton;
    /**
     * -1 means every bit is pending; the constructor replaces it with 0x1 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public LayoutWhetherSaveDialogBinding(DataBindingComponent bindingComponent, View root) {
        // No observables to watch, so zero listener slots.
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two buttons.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cancelButton = (TextView) bindings[1];
        this.confirmButton = (TextView) bindings[2];
        // Stores this binding on the root view so later lookups from the view return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value works; the pass never tests which bit is set.
            mDirtyFlags = 0x1L;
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
        // No variables are declared, so every id is reported as not set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; clearing the flags only lets hasPendingBindings return false after the
        // first pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static LayoutWhetherSaveDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutWhetherSaveDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Goes through the mapper, which calls bind below for this layout.
        return DataBindingUtil.<LayoutWhetherSaveDialogBinding>inflate(inflater, R.layout.layout_whether_save_dialog, root, attachToRoot, bindingComponent);
    }

    public static LayoutWhetherSaveDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag is cleared by the constructor, so binding the same view twice throws.
        if (!"layout/layout_whether_save_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutWhetherSaveDialogBinding(bindingComponent, view);
    }
}
