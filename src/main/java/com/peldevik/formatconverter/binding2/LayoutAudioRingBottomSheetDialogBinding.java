/*
 * Wraps an already inflated ringtone sheet: the constructor maps its ten views into fields once,
 * and after that only the file-name text is bound. A FeaturesViewModel set through setVariable or
 * setViewModel is followed down the chain selectedFile, then the selected item, then its label. A
 * change at either observable level sets a dirty bit and asks for a rebind. Each executeBindings
 * pass takes and clears the bits under the lock, re-registers both observables against whatever
 * the chain holds now, and writes the label text. Callers must go through bind with a view that
 * still carries the layout tag.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.peldevik.formatconverter.viewmodel.item.FeatureItemViewModel;

/**
 * Binding for layout/layout_audio_ring_bottom_sheet_dialog_0, the ringtone sheet of
 * RingtoneSheetBuilder: it shows the selected file's name (selectedFile.label); the three options
 * (0 call, 1 notification, 2 alarm), their check icons, the close and the confirm buttons are
 * exposed by id and wired by the builder.
 * <p>
 * Bits: 0x1 selectedFile, 0x2 the selected item's label, 0x4 a new view model, 0x8 a full
 * invalidate.
 */
public class LayoutAudioRingBottomSheetDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the bindings array; slots 0 and 1, the root and the name text, are
     * not listed because mapBindings finds them by their layout tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ring_close_btn, 2);
        sViewsWithIds.put(R.id.ring_option0, 3);
        sViewsWithIds.put(R.id.ring_option1, 4);
        sViewsWithIds.put(R.id.ring_option2, 5);
        sViewsWithIds.put(R.id.ring_icon0, 6);
        sViewsWithIds.put(R.id.ring_icon1, 7);
        sViewsWithIds.put(R.id.ring_icon2, 8);
        sViewsWithIds.put(R.id.ring_confirm_btn, 9);
    }

    public final TextView closeButton;
    public final LinearLayout option0Layout;
    public final LinearLayout option1Layout;
    public final LinearLayout option2Layout;
    public final ImageView icon0;
    public final ImageView icon1;
    public final ImageView icon2;
    public final TextView confirmButton;
    private final LinearLayout mboundView0;
    private final TextView fileNameText;
    private FeaturesViewModel mViewModel;
    /**
     * Starts with every bit set, then the constructor's invalidateAll narrows it to 0x8; any
     * non-zero value means a pass is still owed.
     */
    private long mDirtyFlags = -1L;

    public LayoutAudioRingBottomSheetDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 selectedFile, 1 selectedFile.label.
        super(bindingComponent, root, 2);
        // Ten slots, 0 to 9, matching the indices read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Once the root's layout tag is cleared here, bind rejects this view if it is passed
        // again.
        this.mboundView0.setTag(null);
        this.fileNameText = (TextView) bindings[1];
        this.fileNameText.setTag(null);
        this.closeButton = (TextView) bindings[2];
        this.option0Layout = (LinearLayout) bindings[3];
        this.option1Layout = (LinearLayout) bindings[4];
        this.option2Layout = (LinearLayout) bindings[5];
        this.icon0 = (ImageView) bindings[6];
        this.icon1 = (ImageView) bindings[7];
        this.icon2 = (ImageView) bindings[8];
        this.confirmButton = (TextView) bindings[9];
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: a full invalidate replaces any single-field bits, since 0x8
            // alone passes the 0xf mask.
            mDirtyFlags = 0x8L;
        }
        // Schedules executeBindings for later instead of binding now, so several changes in a row
        // cost one pass.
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
            // Id 1 is the only variable; any other id returns false so the caller knows nothing
            // was taken.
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
        // The model is stored before the bit is set, so the pass that the bit triggers sees the
        // new model.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells property listeners of this binding that variable 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onSelectedFileChanged((ObservableField<FeatureItemViewModel>) object, fieldId);
            case 1:
                return onLabelChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, a change of the whole field, counts; returning true makes the base class
     * request a rebind.
     */
    private boolean onSelectedFileChanged(ObservableField<FeatureItemViewModel> selectedFile, int fieldId) {
        switch (fieldId) {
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
            // Takes the bits and clears them in one locked step, so a change arriving during the
            // pass sets fresh bits and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeaturesViewModel viewModel = mViewModel;
        ObservableField<FeatureItemViewModel> viewModelSelectedFile = null;
        FeatureItemViewModel selectedItem = null;
        ObservableField<String> selectedItemLabel = null;
        String fileName = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // read viewModel.selectedFile.get().label.get()
            if (viewModel != null) {
                viewModelSelectedFile = viewModel.selectedFile;
            }
            // Moves the listener of slot 0 onto the current selectedFile, or drops it when the
            // model is null, so only the model now bound can dirty this view.
            updateRegistration(0, viewModelSelectedFile);
            if (viewModelSelectedFile != null) {
                selectedItem = viewModelSelectedFile.get();
            }
            if (selectedItem != null) {
                selectedItemLabel = selectedItem.label;
            }
            // Follows the label of whichever item is selected now: if selectedFile switches from
            // item A to item B, bit 0x1 brings this pass, slot 1 moves from A.label to B.label,
            // and later edits of A.label no longer rebind.
            updateRegistration(1, selectedItemLabel);
            if (selectedItemLabel != null) {
                fileName = selectedItemLabel.get();
            }
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // A null at any link of the chain, from model to label, leaves fileName null, and that
            // null is what is written.
            TextViewBindingAdapter.setText(this.fileNameText, fileName);
        }
    }

    public static LayoutAudioRingBottomSheetDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag, including a root already
        // bound, since the constructor clears that tag.
        if (!"layout/layout_audio_ring_bottom_sheet_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutAudioRingBottomSheetDialogBinding(bindingComponent, view);
    }
}
