/*
 * Wraps the tab bar's RadioGroup root and its wallet_rb radio button so the activity can reach
 * them; nothing is data-bound. bind checks the root tag, and the constructor maps the two views,
 * clears the group's tag and queues one pass that only clears mDirtyFlags.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.peldevik.formatconverter.R;

/**
 * Binding for layout/main_button_0, the bottom tab bar that activity_main includes as bottomBar.
 * It has no variables. The root is the RadioGroup; mineRb is the tab of page 2, the radio button
 * with id wallet_rb, so that checking it from MainActivity selects the page through the group's
 * listener like a tap does.
 */
public class MainButtonBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only wallet_rb is id-mapped, into slot 1; the group itself comes from its layout tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wallet_rb, 1);
    }

    public final RadioGroup radioGroup;
    public final RadioButton mineRb;
    /**
     * Non-zero from the start, so hasPendingBindings is true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public MainButtonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 the root group (found by its layout tag), 1 the mine tab (found by id).
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.radioGroup = (RadioGroup) bindings[0];
        // Clearing the group's layout tag makes a second bind of the same view throw.
        this.radioGroup.setTag(null);
        this.mineRb = (RadioButton) bindings[1];
        // Stores this binding on the root for later lookup from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any single bit will do, as the pass ignores which bits are set.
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
        // Nothing is observed, so every change report is declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; clearing the flags lets hasPendingBindings return false after the first
        // pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MainButtonBinding bind(View view, DataBindingComponent bindingComponent) {
        // Called by the mapper for the root of main_button, also when activity_main maps its include.
        if (!"layout/main_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainButtonBinding(bindingComponent, view);
    }
}
