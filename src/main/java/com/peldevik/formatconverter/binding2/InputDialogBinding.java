/*
 * Holds the views of the input_dialog layout, which has no variables or observables to bind. The
 * constructor maps the root and four views found by id into fields, and callers use the public
 * ones directly. setVariable and onFieldChange always return false, and executeBindings only
 * clears mDirtyFlags, so hasPendingBindings turns false after the first pass.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;

import com.peldevik.formatconverter.R;

public class InputDialogBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * The four ids map to indexes 1 to 4; index 0 is the root, the only view whose tag is cleared.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.input_ed, 1);
        sViewsWithIds.put(R.id.type_tv, 2);
        sViewsWithIds.put(R.id.canel_tv, 3);
        sViewsWithIds.put(R.id.sure_tv, 4);
    }

    public final android.widget.TextView cancelText;
    public final EditText inputEdit;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView sureText;
    public final android.widget.TextView typeText;
    private long mDirtyFlags = -1L;

    public InputDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, since nothing here is observed.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cancelText = (android.widget.TextView) bindings[3];
        this.inputEdit = (EditText) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sureText = (android.widget.TextView) bindings[4];
        this.typeText = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough, because executeBindings writes no views.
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
        // Every id is refused, since the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is the whole pass; no view is written.
            mDirtyFlags = 0;
        }
    }

    /**
     * Accepts only a root tagged layout/input_dialog_0; any other tag throws a RuntimeException.
     */
    public static InputDialogBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/input_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InputDialogBinding(bindingComponent, view);
    }
}
