/*
 * Holds the inflated login screen's three buttons as typed fields and binds nothing: invalidateAll
 * sets the only dirty bit, and executeBindings clears it without writing any view. Callers get an
 * instance through bind, which checks the layout tag first.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;

/**
 * Binding for layout/activity_xiaomi_login_0 with no variables: XiaoMiLoginActivity passes
 * variable id 0 and a plain BaseViewModel, and wires the three buttons itself.
 */
public class ActivityXiaomiLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These are slots 1 to 3 of the mapBindings array, and slot 0 is the root layout, hence
        // the size of 4.
        sViewsWithIds.put(R.id.xiaomi_close_btn, 1);
        sViewsWithIds.put(R.id.xiaomi_login_btn, 2);
        sViewsWithIds.put(R.id.other_login_btn, 3);
    }

    public final TextView closeButton;
    public final TextView xiaomiLoginButton;
    public final TextView otherLoginButton;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ActivityXiaomiLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton = (TextView) bindings[1];
        this.xiaomiLoginButton = (TextView) bindings[2];
        this.otherLoginButton = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value counts as pending; executeBindings only clears it.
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
        // No variables are declared: the activity's setVariable(0, viewModel) is reported as not set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change can mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are only cleared, because no view here has a binding expression.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityXiaomiLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root inflated from any other layout fails here, with its tag in the message.
        if (!"layout/activity_xiaomi_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityXiaomiLoginBinding(bindingComponent, view);
    }
}
