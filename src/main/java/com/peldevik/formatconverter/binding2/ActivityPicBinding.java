/*
 * Keeps the activity_pic views in step with a FeaturesViewModel. It shows the filePath text in
 * textView, loads an image into imageView from the inputHint value and attaches refreshCommand to
 * clicks on imageView2. Setters and slot callbacks only set bits in dirtyFlags and ask for a
 * rebind. executeBindings later takes and clears those bits under the same lock and refreshes just
 * the views they touch. Slots 0 and 1 are pointed at the current model's fields on each matching
 * pass, so an old model's fields stop marking this binding dirty.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.util.ImageBindingAdapters;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binds activity_pic to a FeaturesViewModel. Dirty bits: 1 filePath changed, 2 inputHint changed,
 * 4 view model replaced, 8 full rebind. Each view is refreshed only when a bit it depends on is
 * set.
 */
public class ActivityPicBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // Bit set of bindings that still have to be rebound
    private long dirtyFlags = -1L;
    /**
     * Read only inside executeBindings. A null model hands null text, a null image path and a null
     * command to the views.
     */
    private FeaturesViewModel viewModel;
    public final ImageView imageView;
    private final RelativeLayout rootLayout;
    private final ImageView imageView2;
    private final TextView textView;

    public ActivityPicBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable slots this binding listens to: slot 0 for filePath,
        // slot 1 for inputHint.
        super(bindingComponent, root, 2);
        // Collects the layout's four tagged views into an array by binding index, with the root at
        // entry 0.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imageView = (ImageView)bindings[3];
        // Clearing the tag removes the binding marker the layout placed on the view once the view
        // has been picked up.
        this.imageView.setTag(null);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.imageView2 = (ImageView)bindings[1];
        this.imageView2.setTag(null);
        this.textView = (TextView)bindings[2];
        this.textView.setTag(null);
        // Stores this binding on the root view so later lookups of that root find it.
        this.setRootTag(root);
        // Sets the full-rebind bit 8, which replaces the -1 start value, so the first pass fills
        // every view.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR, because bit 8 alone already selects every block in
            // executeBindings: 8 & 13, 8 & 14 and 8 & 12 are all nonzero.
            this.dirtyFlags = 8L;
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
        boolean variableSet = true;
        switch(variableId) {
            // Only id 1, the view model, is held here. Any other id returns false so the caller
            // knows this layout does not take it.
            case 1:
                this.setViewModel((FeaturesViewModel)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable FeaturesViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 4 is in masks 13, 14 and 12, so a new model re-reads filePath, inputHint and
            // refreshCommand and re-registers both slots.
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean localVar;
        // The slot numbers follow the updateRegistration calls in executeBindings. Returning true
        // makes the base class request a rebind.
        switch(localFieldId) {
            case 0:
                localVar = this.onFilePathChanged((ObservableField) object, fieldId);
                break;
            case 1:
                localVar = this.onInputHintChanged((ObservableField) object, fieldId);
                break;
            default:
                localVar = false;
        }

        return localVar;
    }

    private boolean onFilePathChanged(ObservableField<String> filePath, int fieldId) {
        boolean changed;
        switch(fieldId) {
            // fieldId 0 is the whole-object id an ObservableField reports from set. Other ids
            // leave the flags alone and return false.
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 1L;
                }

                changed = true;
                break;
            default:
                changed = false;
        }

        return changed;
    }

    private boolean onInputHintChanged(ObservableField<String> inputHint, int fieldId) {
        boolean changed;
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 2L;
                }

                changed = true;
                break;
            default:
                changed = false;
        }

        return changed;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and clearing the bits in one locked step means a change that arrives during
            // the pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String viewModelFilePathGet = null;
        String viewModelInputHintGet = null;
        FeaturesViewModel viewModel = this.viewModel;
        ObservableField<String> viewModelField;
        BindingCommand refreshCommand = null;

        // Worked case: after only filePath changes, dirtyFlags is 1. 1 & 13 is 1, so filePath is
        // re-read. 1 & 14 and 1 & 12 are 0, so inputHint, the command and their views are left
        // alone.
        if ((dirtyFlags & 15L) != 0L) {
            if ((dirtyFlags & 13L) != 0L) {
                if (viewModel != null) {
                    viewModelField = viewModel.filePath;
                } else {
                    viewModelField = null;
                }

                this.updateRegistration(0, viewModelField);
                if (viewModelField != null) {
                    viewModelFilePathGet = viewModelField.get();
                }
            }

            // 14 = 2|4|8. The variable viewModelField is reused here for inputHint, which slot 1
            // listens to.
            if ((dirtyFlags & 14L) != 0L) {
                if (viewModel != null) {
                    viewModelField = viewModel.inputHint;
                } else {
                    viewModelField = null;
                }

                this.updateRegistration(1, viewModelField);
                if (viewModelField != null) {
                    viewModelInputHintGet = viewModelField.get();
                }
            }


            if ((dirtyFlags & 12L) != 0L) {
                if (viewModel != null) {
                    refreshCommand = viewModel.refreshCommand;
                }
            }
        }

        // loadLocalImage receives the inputHint string read above, or null when there is no model.
        if ((dirtyFlags & 14L) != 0L) {
            {
                ImageBindingAdapters.loadLocalImage(this.imageView, viewModelInputHintGet);
            }
        }

        if ((dirtyFlags & 12L) != 0L) {
            {
                CommandViewAdapter.onClickCommand(this.imageView2, refreshCommand, false);
            }
        }

        if ((dirtyFlags & 13L) != 0L) {
            {
                TextViewBindingAdapter.setText(this.textView, viewModelFilePathGet);
            }
        }
    }


    @NonNull
    public static ActivityPicBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root whose tag matches this layout's tag is accepted. Any other tag, including
        // null, throws.
        if (!"layout/activity_pic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityPicBinding(bindingComponent, view);
        }
    }
}
