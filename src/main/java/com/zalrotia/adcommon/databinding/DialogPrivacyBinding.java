/*
 * Binding for the privacy dialog layout. It maps the root and six views, the title, text, two
 * agreement links and two buttons, into slots and exposes the six as public final fields. No
 * variables are declared, so the first executeBindings only clears the dirty flag, and all text
 * and clicks are handled by the dialog's own code. bind checks the root's layout tag before
 * constructing.
 */
package com.zalrotia.adcommon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrotia.adcommon.R;

/**
 * Binds dialog_privacy (PolicyDialog): no variables; the title, the text, the two agreement links
 * and the two buttons are found by id.
 */
public class DialogPrivacyBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The six ids take slots 1 to 6 in the order the fields are assigned below; slot 0 is the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.content_tv, 2);
        sViewsWithIds.put(R.id.xieyi_tv, 3);
        sViewsWithIds.put(R.id.yinsi_tv, 4);
        sViewsWithIds.put(R.id.cancel_tv, 5);
        sViewsWithIds.put(R.id.sure_tv, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final TextView contentTv;
    @NonNull
    public final TextView xieyiTv;
    @NonNull
    public final TextView yinsiTv;
    @NonNull
    public final TextView cancelTv;
    @NonNull
    public final TextView sureTv;
    /**
     * All bits set at first, so the binding counts as pending until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public DialogPrivacyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root plus the six id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root's layout tag is cleared; the constructor leaves the six id-mapped views'
        // tags alone.
        this.mboundView0.setTag(null);
        this.titleTv = (TextView) bindings[1];
        this.contentTv = (TextView) bindings[2];
        this.xieyiTv = (TextView) bindings[3];
        this.yinsiTv = (TextView) bindings[4];
        this.cancelTv = (TextView) bindings[5];
        this.sureTv = (TextView) bindings[6];
        setRootTag(root);
        // Runs last, after every field is assigned, and asks for the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Asks for executeBindings to run later instead of calling it now.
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
    public static DialogPrivacyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag is cleared by the constructor, so binding the same view twice throws.
        if (!"layout/dialog_privacy_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogPrivacyBinding(bindingComponent, view);
    }
}
