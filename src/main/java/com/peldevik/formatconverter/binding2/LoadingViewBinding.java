/*
 * Captures the loading layout's root and its time text after bind has checked the root tag, and
 * binds no data. The constructor clears the tag, stores itself on the root and queues one pass
 * that only resets the dirty flag. bind takes a view that is already inflated.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldevik.formatconverter.R;

/**
 * Binding for loading_view with no variables or observables. LoadingDialog inflates the view
 * plainly and looks time_tv up itself; the root may be any view group.
 */
public class LoadingViewBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Only time_tv is looked up by id, as slot 1; the root is slot 0, found by its tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.time_tv, 1);
    }

    private final ViewGroup rootLayout;
    public final TextView timeText;
    /**
     * Starts all set; invalidateAll in the constructor lowers it to 0x1, and the first pass lowers
     * it to 0.
     */
    private long mDirtyFlags = -1L;

    public LoadingViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root and the time text.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (ViewGroup) bindings[0];
        this.rootLayout.setTag(null);
        this.timeText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit marks that one pass is owed.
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
        // No observable is registered, so there is no change to handle.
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

    public static LoadingViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag is cleared by the constructor, so binding the same view twice throws.
        if (!"layout/loading_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoadingViewBinding(bindingComponent, view);
    }
}
