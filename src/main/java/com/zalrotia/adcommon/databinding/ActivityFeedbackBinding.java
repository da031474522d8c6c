/*
 * Binding for the feedback layout, tracking only its root FrameLayout. Construction maps the root,
 * drops its layout tag and raises the one dirty bit; the first executeBindings lowers it again and
 * binds nothing. All access to the flag goes through the object's lock, and hasPendingBindings
 * simply reads it. Obtain instances through bind, which verifies the root's tag.
 */
package com.zalrotia.adcommon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Binds activity_feedback: the root only; no view of it is read from code.
 */
public class ActivityFeedbackBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final FrameLayout mboundView0;
    /**
     * All bits set at first, so the binding reads as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityFeedbackBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing zero local fields means nothing observable is ever watched.
        super(bindingComponent, root, 0);
        // A single slot, index 0, which holds the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so the library can look it up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Asks for executeBindings to run later rather than calling it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is declared, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; clearing the flags lets hasPendingBindings report false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag is cleared by the constructor, so binding the same view twice throws.
        if (!"layout/activity_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFeedbackBinding(bindingComponent, view);
    }
}
