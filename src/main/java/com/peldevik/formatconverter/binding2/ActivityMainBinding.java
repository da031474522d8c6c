/*
 * Carries no expressions of its own: the dirty bits are kept and cleared, but each pass only runs
 * the included bottom bar's binding. invalidateAll and hasPendingBindings also reach into that
 * child, so parent and child stay in step.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.MianViewModel;

/**
 * Binding for layout/activity_main_0: the page container and the included bottom tab bar. The view
 * model is accepted (variable 1) but nothing on this screen shows it; the pages are fragments with
 * their own bindings.
 */
public class ActivityMainBinding extends ViewDataBinding {
    /**
     * The include of main_button is a direct child of the root (slot 0), so mapBindings binds it
     * through the mapper into slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: the root, the included bar, and the view pager.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
                new String[]{"main_button"},
                new int[]{1},
                new int[]{R.layout.main_button});
        sViewsWithIds = new SparseIntArray();
        // view_pager carries no binding expression and is found by its id into slot 2.
        sViewsWithIds.put(R.id.view_pager, 2);
    }

    public final MainButtonBinding bottomBar;
    public final ViewPager viewPager;
    private final LinearLayout mboundView0;
    private MianViewModel mViewModel;
    /**
     * 0x1 marks a new view model and 0x2 a full invalidate.
     */
    private long mDirtyFlags = -1L;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mapBindings has already built this MainButtonBinding from the include, so the slot holds
        // a binding, not a view.
        this.bottomBar = (MainButtonBinding) bindings[1];
        this.viewPager = (ViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full pass, though executeBindings tests no bit.
            mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated with its parent, as generated parents do.
        bottomBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending while this binding has any bit set or the included bar has work of its own.
        return bottomBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 1:
                // Only id 1 is accepted; the model is stored and flagged 0x1, but no view reads
                // it.
                setViewModel((MianViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(MianViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Cleared even though no bit is used, so this binding's own part of hasPendingBindings
            // turns false after a pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // No expression reads the view model; only the included bar runs its own pass.
        executeBindingsOn(bottomBar);
    }

    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tagged for another layout, or with no tag, throws instead of being bound.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}
