/*
 * Wraps the card fragment's FrameLayout root and exposes its RecyclerView and empty-state TextView
 * for the fragment to drive. There is no variable or observable, so only invalidateAll sets the
 * dirty flag and only executeBindings clears it. Obtain an instance with bind on a view whose tag
 * names this layout; the check throws otherwise.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;

/**
 * Binds fragment_card_package_tab (CardFragment): no variables; the card list and the empty text
 * are found by id.
 */
public class FragmentCardPackageTabBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.card_empty, 2);
    }

    /**
     * Stays -1 until the constructor's invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1L;
    private final FrameLayout rootLayout;
    public final RecyclerView recyclerView;
    public final TextView cardEmpty;

    public FragmentCardPackageTabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size is 3: the root, the list and the empty text; the two children sit at
        // their mapped indices 1 and 2.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.cardEmpty = (TextView) bindings[2];
        // Stores this binding on the root so that DataBindingUtil.getBinding can find it later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same monitor that invalidateAll and executeBindings use to write the
            // flag.
            return this.dirtyFlags != 0L;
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
            this.dirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentCardPackageTabBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The constructor clears the root's tag, so a second bind on the same view fails this
        // check.
        if (!"layout/fragment_card_package_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCardPackageTabBinding(bindingComponent, view);
    }
}
