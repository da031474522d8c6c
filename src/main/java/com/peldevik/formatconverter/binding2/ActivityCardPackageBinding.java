/*
 * Connects the card package layout to Java fields without binding any data. The constructor asks
 * mapBindings for seven views, stores them for the activities to use, and schedules one pass.
 * Index 0 is the root, and 1 to 6 are looked up through sViewsWithIds. Because nothing is bound,
 * the dirty flag only records that a pass is due, and executeBindings just clears it.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.peldevik.formatconverter.R;

/**
 * Binds activity_card_package (CardPackageActivity, CardPackageTwoActivity): no variables; the
 * title, the record and draw buttons with their row, the tabs and the pager are found by id.
 */
public class ActivityCardPackageBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings has nothing to expand.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id maps to the array index its field is read from below; the array is sized 7 to
        // hold these six views plus the root.
        sViewsWithIds.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.button_layout, 2);
        sViewsWithIds.put(R.id.draw_tv, 3);
        sViewsWithIds.put(R.id.record_tv, 4);
        sViewsWithIds.put(R.id.tab_layout, 5);
        sViewsWithIds.put(R.id.view_pager, 6);
    }

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 1.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final TextView titleTv;
    public final LinearLayout buttonLayout;
    public final TextView drawTv;
    public final TextView recordTv;
    public final XTabLayout tabLayout;
    public final ViewPager viewPager;

    public ActivityCardPackageBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, so no change listeners are kept.
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checks, so this view cannot be bound a second time.
        this.rootLayout.setTag(null);
        this.titleTv = (TextView) bindings[1];
        this.buttonLayout = (LinearLayout) bindings[2];
        this.drawTv = (TextView) bindings[3];
        this.recordTv = (TextView) bindings[4];
        this.tabLayout = (XTabLayout) bindings[5];
        this.viewPager = (ViewPager) bindings[6];
        // Stores this binding on the root view so it can be looked up from the view later.
        this.setRootTag(root);
        // Schedules the first pass through requestRebind.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, because it only marks that a pass is due.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings has run.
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
        // No observable is ever registered, so no change can arrive here.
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
    public static ActivityCardPackageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout, still carrying its tag, is accepted.
        if (!"layout/activity_card_package_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCardPackageBinding(bindingComponent, view);
    }
}
