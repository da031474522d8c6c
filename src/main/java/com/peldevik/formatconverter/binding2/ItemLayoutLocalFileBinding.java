/*
 * Wraps one local file row as a binding with nothing to bind. The constructor maps the root and
 * the type icon, name, time and select views into public fields, and executeBindings only clears
 * the dirty mask, so callers fill the views themselves.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;

/**
 * Binding for item_layout_local_file with no variables or observables. LocalFileAdapter inflates
 * the row plainly and looks the same ids up itself; the root is the layout_item_root LinearLayout.
 */
public class ItemLayoutLocalFileBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The slot numbers follow these puts, typeIcon 1, nameText 2, timeText 3, selectIcon 4,
        // and the casts below depend on that order.
        sViewsWithIds.put(R.id.iv_item_type, 1);
        sViewsWithIds.put(R.id.tv_item_name, 2);
        sViewsWithIds.put(R.id.tv_item_time, 3);
        sViewsWithIds.put(R.id.iv_item_select, 4);
    }

    private final LinearLayout rootLayout;
    public final ImageView typeIcon;
    public final TextView nameText;
    public final TextView timeText;
    public final ImageView selectIcon;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    public ItemLayoutLocalFileBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, since no field is ever registered.
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 plus the four id-marked views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root is tag-cleared; the children were found by id.
        this.rootLayout.setTag(null);
        this.typeIcon = (ImageView) bindings[1];
        this.nameText = (TextView) bindings[2];
        this.timeText = (TextView) bindings[3];
        this.selectIcon = (ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value keeps hasPendingBindings true until the pass runs.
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
        // With no observed fields, no change can mark this binding dirty.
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

    public static ItemLayoutLocalFileBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag is cleared by the constructor, so binding the same view twice throws.
        if (!"layout/item_layout_local_file_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLayoutLocalFileBinding(bindingComponent, view);
    }
}
