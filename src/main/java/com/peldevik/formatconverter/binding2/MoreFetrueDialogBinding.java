/*
 * Connects the file actions sheet to a FeaturesViewModel. The name text follows a two-level chain:
 * slot 0 watches viewModel.selectedFile and slot 1 watches the selected item's label, so picking
 * another file or renaming the current one both refresh the name. The six click commands are plain
 * fields, bound again only when the view model is set or everything is invalidated. Setters and
 * observed changes only mark bits in mDirtyFlags, and executeBindings consumes them in a single
 * pass.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.peldevik.formatconverter.viewmodel.item.FeatureItemViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binding for layout/more_fetrue_dialog_0, the actions sheet of a selected file
 * (MoreFeaturesDialogBuilder): the file's name (selectedFile.label) and one entry per command of
 * FeaturesViewModel: open, share, move, copy, delete and, inside moreView (shown by the builder for
 * the audio tab), set as ringtone (dialogCommand). Every command but dialogCommand also posts
 * listChangedEvent, on which the builder closes the sheet.
 * <p>
 * Bits: 0x1 selectedFile, 0x2 the selected item's label, 0x4 a new view model, 0x8 a full
 * invalidate.
 */
public class MoreFetrueDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.more_view to binding index 8, so mapBindings stores that view even though nothing
     * is bound to it; it is exposed as the public moreView.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.more_view, 8);
    }

    public final LinearLayout moreView;
    private final LinearLayout mboundView0;
    private final TextView fileNameText;
    private final TextView openText;
    private final TextView shareText;
    private final TextView moveText;
    private final TextView copyText;
    private final TextView deleteText;
    private final TextView ringtoneText;
    private FeaturesViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public MoreFetrueDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 selectedFile, 1 selectedFile.label.
        super(bindingComponent, root, 2);
        // Nine indices: 0 to 7 are the tagged root and texts, and 8 is moreView, which is found by
        // id only.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.fileNameText = (TextView) bindings[1];
        this.fileNameText.setTag(null);
        this.openText = (TextView) bindings[2];
        this.openText.setTag(null);
        this.shareText = (TextView) bindings[3];
        this.shareText.setTag(null);
        this.moveText = (TextView) bindings[4];
        this.moveText.setTag(null);
        this.copyText = (TextView) bindings[5];
        this.copyText.setTag(null);
        this.deleteText = (TextView) bindings[6];
        this.deleteText.setTag(null);
        this.ringtoneText = (TextView) bindings[7];
        this.ringtoneText.setTag(null);
        // moreView keeps its tag because it was found by id, not by a binding tag.
        this.moreView = (LinearLayout) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full invalidate replaces any other bits. 0x8 is part of every mask in
            // executeBindings, so the next pass writes all views.
            mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 1 is accepted; any other id returns false.
            case 1:
                setViewModel((FeaturesViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(FeaturesViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 always holds selectedFile and slot 1 the selected item's label, matching
                // the updateRegistration calls in executeBindings.
                return onSelectedFileChanged((ObservableField<FeatureItemViewModel>) object, fieldId);
            case 1:
                return onLabelChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onSelectedFileChanged(ObservableField<FeatureItemViewModel> selectedFile, int fieldId) {
        switch (fieldId) {
            // ObservableField reports a whole-value change with field id 0; any other id leaves
            // the bits untouched.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onLabelChanged(ObservableField<String> label, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen under the lock, so changes made during this pass mark bits
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeaturesViewModel viewModel = mViewModel;
        ObservableField<FeatureItemViewModel> viewModelSelectedFile = null;
        FeatureItemViewModel selectedItem = null;
        ObservableField<String> selectedItemLabel = null;
        String fileName = null;
        BindingCommand openCommand = null;
        BindingCommand shareCommand = null;
        BindingCommand moveCommand = null;
        BindingCommand copyCommand = null;
        BindingCommand deleteCommand = null;
        BindingCommand dialogCommand = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // read viewModel.selectedFile.get().label.get(); a new item re-registers slot 1 on its
            // label, so the label of a previous item stops notifying.
            if (viewModel != null) {
                viewModelSelectedFile = viewModel.selectedFile;
            }
            // Any bit, including a label change alone, walks the whole chain again. For example,
            // when selectedFile is set to another item, bit 0x1 is set, the chain reads the new
            // item, slot 1 moves to that item's label and the text shows its name.
            updateRegistration(0, viewModelSelectedFile);
            if (viewModelSelectedFile != null) {
                selectedItem = viewModelSelectedFile.get();
            }
            if (selectedItem != null) {
                selectedItemLabel = selectedItem.label;
            }
            // A null selection or a null view model unregisters slot 1 and leaves fileName null,
            // which clears the name text.
            updateRegistration(1, selectedItemLabel);
            if (selectedItemLabel != null) {
                fileName = selectedItemLabel.get();
            }
            // 0xc is bits 0x4 and 0x8, so only a new view model or a full invalidate reads the
            // commands again.
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    openCommand = viewModel.openCommand;
                    shareCommand = viewModel.shareCommand;
                    moveCommand = viewModel.moveCommand;
                    copyCommand = viewModel.copyCommand;
                    deleteCommand = viewModel.deleteCommand;
                    dialogCommand = viewModel.dialogCommand;
                }
            }
        }
        if ((dirtyFlags & 0xfL) != 0) {
            TextViewBindingAdapter.setText(this.fileNameText, fileName);
        }
        // A selection or label change alone skips this block, so the click handlers are not
        // reattached each time a file is picked.
        if ((dirtyFlags & 0xcL) != 0) {
            CommandViewAdapter.onClickCommand(this.openText, openCommand, false);
            CommandViewAdapter.onClickCommand(this.shareText, shareCommand, false);
            CommandViewAdapter.onClickCommand(this.moveText, moveCommand, false);
            CommandViewAdapter.onClickCommand(this.copyText, copyCommand, false);
            // The delete entry is the only one that passes true as the third argument.
            CommandViewAdapter.onClickCommand(this.deleteText, deleteCommand, true);
            CommandViewAdapter.onClickCommand(this.ringtoneText, dialogCommand, false);
        }
    }

    public static MoreFetrueDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout, carrying its tag, is accepted.
        if (!"layout/more_fetrue_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MoreFetrueDialogBinding(bindingComponent, view);
    }
}
