/*
 * Maps the inflated question-detail view tree into typed fields once, at construction, and then
 * has nothing to bind: executeBindings clears the dirty flag but never writes a view. A caller
 * gets an instance through bind, which checks the root's layout tag first, and then reads btnBack,
 * tvQuestion and tvAnswer directly.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;

/**
 * Binds activity_question_detail. It has no variables: QuestionActivity fills the question and
 * answer views, found by id, from its intent.
 */
public class ActivityQuestionDetailBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These are slots 1 to 3 of the array that mapBindings fills, and slot 0 is the root
        // layout, so the array size passed below is 4.
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.tv_question, 2);
        sViewsWithIds.put(R.id.tv_answer, 3);
    }

    private long dirtyFlags = -1L;
    private final LinearLayout contentLayout;
    public final ImageView btnBack;
    public final TextView tvQuestion;
    public final TextView tvAnswer;

    public ActivityQuestionDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the tree once and puts each view at its slot from sViewsWithIds; the
        // casts below hold only while the layout's view types match.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.contentLayout = (LinearLayout)bindings[0];
        this.contentLayout.setTag(null);
        this.btnBack = (ImageView)bindings[1];
        this.tvQuestion = (TextView)bindings[2];
        this.tvAnswer = (TextView)bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value counts as pending; 1 is the only bit this binding uses.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is reported as not set and nothing changes.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the pending state; no view is written because nothing here has a binding
            // expression.
            this.dirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityQuestionDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout tag comes from the inflated layout, so a root inflated from any other layout
        // fails here, with its tag in the message.
        if (!"layout/activity_question_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityQuestionDetailBinding(bindingComponent, view);
        }
    }
}
