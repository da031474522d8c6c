/*
 * Binding for the two-button dialog layout. It maps the root, title, content and the cancel and
 * confirm buttons into slots, keeping the four views as public final fields. No variables exist,
 * so the first executeBindings only clears the dirty flag, and the dialog code sets text,
 * visibility and clicks itself. bind refuses a view without the expected layout tag.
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
 * Binds sure_dialog (ConfirmDialog and the one-button dialogs built on it): no variables; the
 * title, the content and the two buttons are found by id.
 */
public class SureDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The four ids take slots 1 to 4; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.content_tv, 2);
        sViewsWithIds.put(R.id.cancel_tv, 3);
        sViewsWithIds.put(R.id.confirm_tv, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final TextView contentTv;
    @NonNull
    public final TextView cancelTv;
    @NonNull
    public final TextView confirmTv;
    /**
     * Every bit set at first, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public SureDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root's layout tag is cleared; the four id-mapped views keep the tags the layout
        // gives them.
        this.mboundView0.setTag(null);
        this.titleTv = (TextView) bindings[1];
        this.contentTv = (TextView) bindings[2];
        this.cancelTv = (TextView) bindings[3];
        this.confirmTv = (TextView) bindings[4];
        setRootTag(root);
        // Runs after all fields are set, and asks for the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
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
    public static SureDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag is cleared by the constructor, so binding the same view twice throws.
        if (!"layout/sure_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SureDialogBinding(bindingComponent, view);
    }
}
