/*
 * Binds one question row to a QuestionItemViewModel. setViewModel and invalidateAll set a bit and
 * schedule a pass; executeBindings reads the model's info and click command and writes both, since
 * either bit refreshes everything. No field is observed, so a change inside the model shows only
 * after the model is set again or the binding is invalidated.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.bean.QuestionInfo;
import com.peldevik.formatconverter.viewmodel.item.QuestionItemViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binds one help centre row (kefu_item): the question as text; the whole row takes the click
 * command. Bit 0x1 marks a new view model and 0x2 a full refresh.
 */
public class KefuItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout layout;
    @NonNull
    private final TextView questionText;
    private QuestionItemViewModel mViewModel;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public KefuItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // Two slots: the row layout at 0 and the question text at 1, both matched by binding tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.layout = (LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.questionText = (TextView) bindings[1];
        this.questionText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits; 0x2 alone is enough because the pass tests 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 1:
                setViewModel((QuestionItemViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable QuestionItemViewModel ViewModel) {
        // Stored outside the lock; the pass reads it once into a local.
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x1 & 0x3 is non-zero, so the next pass rewrites both the text and the click
            // command.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing here is observable.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taken and cleared under the lock, so a model set during the pass gets a pass of its
            // own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        QuestionItemViewModel viewModel = mViewModel;
        QuestionInfo info = null;
        BindingCommand clickCommand = null;
        String question = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                info = viewModel.info;
                clickCommand = viewModel.clickCommand;
            }
            // No model or no info leaves question null, which clears the row's text.
            if (info != null) {
                question = info.getQuestion();
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.questionText, question);
            // A null command clears the row's click; false leaves taps unthrottled.
            CommandViewAdapter.onClickCommand(this.layout, clickCommand, false);
        }
    }

    @NonNull
    public static KefuItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; anything else throws.
        if (!"layout/kefu_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new KefuItemBinding(bindingComponent, view);
    }
}
