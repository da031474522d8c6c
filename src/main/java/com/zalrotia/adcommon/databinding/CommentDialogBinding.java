/*
 * Binding for the rating dialog layout, with one String variable, content, that is written into
 * contentTv. setContent stores the value, raises bit 0x1 under the lock and asks for a rebind.
 * executeBindings later takes and clears the flags in one locked step, then sets the text if the
 * content bit or the full-refresh bit was raised. setVariable routes CONTENT_ID to setContent, so
 * both paths behave the same.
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
 * Binds comment_dialog (CommentDialog): the variable content is the text of contentTv (tag
 * binding_1); the two buttons are found by id.
 */
public class CommentDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The cancel and comment buttons take slots 2 and 3; slot 1 is contentTv, which is reached
        // through its binding tag instead of an id.
        sViewsWithIds.put(R.id.cancel_tv, 2);
        sViewsWithIds.put(R.id.comment_tv, 3);
    }

    /** The id of the variable "content" in DataBinderMapper's name table. */
    private static final int CONTENT_ID = 2;

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView contentTv;
    @NonNull
    public final TextView cancelTv;
    @NonNull
    public final TextView commentTv;
    @Nullable
    private String mContent;
    /**
     * Bit 0x1 marks a new content and 0x2 a full refresh.
     */
    private long mDirtyFlags = -1L;

    public CommentDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0, contentTv at 1, cancelTv at 2 and commentTv at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.contentTv = (TextView) bindings[1];
        this.contentTv.setTag(null);
        this.cancelTv = (TextView) bindings[2];
        this.commentTv = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than ORing into them, so a pending 0x1 is dropped.
            // That is harmless, because 0x2 alone also makes executeBindings set the text.
            mDirtyFlags = 0x2L;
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
        if (variableId == CONTENT_ID) {
            // A non-String value makes this cast throw ClassCastException; null passes the cast.
            setContent((String) variable);
            return true;
        }
        return false;
    }

    public void setContent(@Nullable String content) {
        this.mContent = content;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable matches, so observers of this binding hear of the
        // change.
        notifyPropertyChanged(CONTENT_ID);
        super.requestRebind();
    }

    @Nullable
    public String getContent() {
        return mContent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing under one lock means a setContent that arrives during the bind
            // raises a fresh bit and causes another pass, rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String content = mContent;
        // The mask tests both bits. Right after construction the flags are 0x2; a setContent makes
        // them 0x3, and one pass sets the text once and leaves the flags at 0.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentTv, content);
        }
    }

    @NonNull
    public static CommentDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag is cleared by the constructor, so binding the same view twice throws.
        if (!"layout/comment_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentDialogBinding(bindingComponent, view);
    }
}
