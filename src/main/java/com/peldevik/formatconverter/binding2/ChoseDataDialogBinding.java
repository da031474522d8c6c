/*
 * Wraps the list-picker dialog's layout: a LinearLayout root and one ListView, which is exposed so
 * the dialog can fill it. No data is bound. invalidateAll marks a single dirty bit and
 * executeBindings clears it, so hasPendingBindings is true only between those two calls. Obtain an
 * instance with inflate, or with bind on a root tagged for this layout.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peldevik.formatconverter.R;

/**
 * Binding for chose_data_dialog (ListPickerDialog) with no variables or observables. The list is
 * found by id.
 */
public class ChoseDataDialogBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The list takes index 1 in the mapped array; index 0 is the root.
        sViewsWithIds.put(R.id.chose_data_list, 1);
    }

    private final LinearLayout rootLayout;
    public final ListView listView;
    /**
     * Replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ChoseDataDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size is 2: the root and the list.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.listView = (ListView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value works, since executeBindings tests no bit.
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
        // The constructor declares zero observable slots, so there is nothing to react to.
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

    public static ChoseDataDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ChoseDataDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Goes through the mapper, which calls bind below for this layout.
        return DataBindingUtil.<ChoseDataDialogBinding>inflate(inflater, R.layout.chose_data_dialog, root, attachToRoot, bindingComponent);
    }

    public static ChoseDataDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag is cleared by the constructor, so binding the same view twice throws.
        if (!"layout/chose_data_dialog_0".equals(view.getTag())) {
            // The message shows the tag actually found, which is null for a root that has already
            // been bound.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChoseDataDialogBinding(bindingComponent, view);
    }
}
