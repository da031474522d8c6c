/*
 * Connects one file-list row's views to a FeatureItemViewModel. setViewModel or a label change
 * sets bits in mDirtyFlags and asks for a rebind, and executeBindings later takes and clears those
 * bits and writes only the views whose inputs changed. The label is observed through slot 0, so
 * setting a new file name refreshes the name text alone. The size text and both click commands are
 * plain fields, read again only when the view model is swapped or everything is invalidated.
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

import com.peldevik.formatconverter.model.ConvertOptions;
import com.peldevik.formatconverter.viewmodel.item.FeatureItemViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binds one row of the file list (ItemBinding.of(1, R.layout.mine_tab_item)): the file name
 * (label), its size text (feature.size), a tap on the row (itemClickCommand, which selects it in
 * the parent view model) and the open button (openCommand, the preview). 0x1 marks label, 0x2 a new
 * view model and 0x4 a full invalidate.
 */
public class MineTabItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout layout;
    private final TextView nameText;
    private final TextView sizeText;
    private final TextView openButton;
    private FeatureItemViewModel mViewModel;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    public MineTabItemBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot: 0 label.
        super(bindingComponent, root, 1);
        // Four views carry binding tags in the layout: index 0 is the row, 1 the name, 2 the size
        // and 3 the open button. Clearing each tag afterwards leaves only the root tagged, by
        // setRootTag.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.layout = (LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.sizeText = (TextView) bindings[2];
        this.sizeText.setTag(null);
        this.openButton = (TextView) bindings[3];
        this.openButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because a full invalidate already covers every other bit.
            mDirtyFlags = 0x4L;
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
        // Any id other than 1 returns false, so the caller can tell the variable does not belong
        // to this layout.
        boolean variableSet = true;
        switch (variableId) {
            // Id 1 is what FeaturesViewModel's fileItemBinding passes.
            case 1:
                setViewModel((FeatureItemViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(FeatureItemViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only slot registered, and it always holds viewModel.label, so the
                // cast holds.
                return onLabelChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onLabelChanged(ObservableField<String> label, int fieldId) {
        switch (fieldId) {
            // ObservableField.set notifies with field id 0, meaning the whole value changed; any
            // other id is ignored and returns false.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the bits under the lock, so a change that arrives while views are
            // being written sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeatureItemViewModel viewModel = mViewModel;
        ObservableField<String> viewModelLabel = null;
        String viewModelLabelGet = null;
        ConvertOptions feature = null;
        String featureSize = null;
        BindingCommand itemClickCommand = null;
        BindingCommand openCommand = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.label
                    viewModelLabel = viewModel.label;
                }
                // Re-registers slot 0 with the current label, which moves the listener off a
                // previous view model's label. With a null view model the slot is unregistered and
                // the name text gets null.
                updateRegistration(0, viewModelLabel);
                if (viewModelLabel != null) {
                    viewModelLabelGet = viewModelLabel.get();
                }
            }
            // The size text and the commands are plain fields, read on a model swap or a full
            // invalidate.
            if ((dirtyFlags & 0x6L) != 0) {
                if (viewModel != null) {
                    feature = viewModel.feature;
                    itemClickCommand = viewModel.itemClickCommand;
                    openCommand = viewModel.openCommand;
                }
                if (feature != null) {
                    // read viewModel.feature.size: loadFiles stores the file size text there
                    featureSize = feature.getSize();
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, viewModelLabelGet);
        }
        // When only bit 0x1 is set (the label changed), this block is skipped and the size text
        // and click handlers stay as they were.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.sizeText, featureSize);
            CommandViewAdapter.onClickCommand(this.layout, itemClickCommand, false);
            CommandViewAdapter.onClickCommand(this.openButton, openCommand, false);
        }
    }

    public static MineTabItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag that inflation gives this layout; any other view is rejected
        // before any field is mapped.
        if (!"layout/mine_tab_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineTabItemBinding(bindingComponent, view);
    }
}
