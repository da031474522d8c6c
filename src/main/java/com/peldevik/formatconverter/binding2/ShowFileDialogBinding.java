/*
 * Holds the views of a small dialog layout that has no binding variables: an input text view and a
 * confirm text view looked up by id, plus the root LinearLayout. Callers read or wire those public
 * fields themselves. setVariable accepts nothing and executeBindings only clears the dirty bit, so
 * a rebind changes no view. bind accepts only a root tagged for this layout.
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

import com.peldevik.formatconverter.R;

public class ShowFileDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Both views are found by id at indices 1 and 2, after the root at 0; since they carry no
        // binding tag, their tags are not cleared in the constructor.
        sViewsWithIds.put(R.id.input_ed, 1);
        sViewsWithIds.put(R.id.sure_tv, 2);
    }

    @NonNull
    public final TextView inputEdit;
    @NonNull
    private final LinearLayout layout;
    @NonNull
    public final TextView sureButton;
    private long mDirtyFlags = -1L;

    public ShowFileDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count of 3 covers the root plus the two id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.inputEdit = (TextView) bindings[1];
        this.layout = (LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.sureButton = (TextView) bindings[2];
        this.setRootTag(root);
        // invalidate any pending expressions
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit only keeps hasPendingBindings true until the next pass clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables, so every id and every value is rejected.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the bits is the whole pass, because there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ShowFileDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag is a string ending in "_0" which means it is meant to be used
        // as a single configuration view. If something else is in this place,
        // we cannot bind to it.
        if (!"layout/show_file_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShowFileDialogBinding(bindingComponent, view);
    }
}
