/*
 * Wraps the rename dialog's layout so callers get its edit field and two buttons as fields; no
 * data is bound. inflate goes through DataBindingUtil, which ends in bind; bind checks the root
 * tag and builds the instance. The constructor then clears the tag and schedules one empty pass
 * that only resets the dirty flag.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;

/**
 * Binding for layout_input_name_dialog (RenameFileDialog) with no variables or observables. The
 * name field and the two buttons are found by id.
 */
public class LayoutInputNameDialogBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Slot 0 is the root, found by its tag; the three id-mapped views take slots 1 to 3.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.input_name_edit, 1);
        sViewsWithIds.put(R.id.input_name_cancel, 2);
        sViewsWithIds.put(R.id.input_name_sure, 3);
    }

    private final LinearLayout rootLayout;
    public final EditText inputEdit;
    public final TextView cancelButton;
    public final TextView sureButton;
    /**
     * Starts with all bits set, so the binding reports pending work until the first pass.
     */
    private long mDirtyFlags = -1L;

    public LayoutInputNameDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, as onFieldChange never accepts a change.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.inputEdit = (EditText) bindings[1];
        this.cancelButton = (TextView) bindings[2];
        this.sureButton = (TextView) bindings[3];
        // Attaches this binding to the root so it can be found from the view later.
        setRootTag(root);
        // Queues the single pass that clears the initial all-set flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough: it only stands for the pass still owed.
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
        // Nothing is registered, so no change is reported here.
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

    public static LayoutInputNameDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutInputNameDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Goes through the mapper, which calls bind below for this layout.
        return DataBindingUtil.<LayoutInputNameDialogBinding>inflate(inflater, R.layout.layout_input_name_dialog, root, attachToRoot, bindingComponent);
    }

    public static LayoutInputNameDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag is cleared by the constructor, so binding the same view twice throws.
        if (!"layout/layout_input_name_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutInputNameDialogBinding(bindingComponent, view);
    }
}
