/*
 * Ties the local audio picker screen to a LocalAudioViewModel. It shows the model's path text,
 * enables the confirm button only while something is selected, and wires the back image and
 * confirm button to the model's commands. Changes arrive through onFieldChange and setViewModel as
 * dirty bits. executeBindings re-reads and re-registers only what those bits name, then writes the
 * matching views. The tab layout and pager are exposed for the activity to set up; no expression
 * touches them.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.LocalAudioViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binds activity_local_audio to a LocalAudioViewModel. Bits: 0x1 pathText, 0x2 hasSelection,
 * 0x4 view model replaced, 0x8 full invalidation. The masks 0xd and 0xe each pair one field bit
 * with 0xc; the two commands are read only when the model itself changes (0xc).
 */
public class ActivityLocalAudioBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Found by id rather than by binding tag, at indices 4 and 5.
        sViewsWithIds.put(R.id.local_audio_tabs, 4);
        sViewsWithIds.put(R.id.local_audio_pager, 5);
    }

    private final LinearLayout rootLayout;
    private final ImageView backImage;
    private final TextView pathText;
    private final TextView confirmButton;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    private LocalAudioViewModel mViewModel;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x8.
     */
    private long mDirtyFlags = -1L;

    public ActivityLocalAudioBinding(DataBindingComponent bindingComponent, View root) {
        // 2 observable slots: 0 pathText, 1 hasSelection.
        super(bindingComponent, root, 2);
        // Six slots: root, back image, path text, confirm button, tabs and pager.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backImage = (ImageView) bindings[1];
        this.backImage.setTag(null);
        this.pathText = (TextView) bindings[2];
        this.pathText.setTag(null);
        this.confirmButton = (TextView) bindings[3];
        this.confirmButton.setTag(null);
        this.tabLayout = (TabLayout) bindings[4];
        this.viewPager = (ViewPager) bindings[5];
        // Stores the binding on the root view so it can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone passes every mask in executeBindings.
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
            // Id 1 is the viewModel variable; any other id returns false.
            case 1:
                setViewModel((LocalAudioViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(LocalAudioViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x4 is in 0xd, 0xe and 0xc, so the next pass re-reads both fields and rebinds both
            // commands.
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners of this binding that variable 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds pathText and slot 1 holds hasSelection, matching the updateRegistration
        // calls in executeBindings; the casts rely on that pairing.
        switch (localFieldId) {
            case 0:
                return onPathTextChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onHasSelectionChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onPathTextChanged(ObservableField<String> viewModelPathText, int fieldId) {
        switch (fieldId) {
            // fieldId 0 means the field's value as a whole changed; other ids are ignored and
            // return false.
            case 0: {
                synchronized (this) {
                    // Example: a new path sets 0x1. Only mask 0xd also holds that bit, so just the
                    // path text is rewritten and the button state is left alone.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onHasSelectionChanged(ObservableBoolean viewModelHasSelection, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // 0x2 matches only 0xe, so only the confirm button's enabled state is
                    // refreshed.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes during this pass schedule another pass
        // instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LocalAudioViewModel viewModel = mViewModel;
        String pathTextValue = null;
        boolean hasSelectionGet = false;
        BindingCommand resetCommand = null;
        BindingCommand confirmCommand = null;

        // 0xf covers every bit used here; when none is set, nothing is read or written.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<String> viewModelPathText = null;
                if (viewModel != null) {
                    // read viewModel.pathText
                    viewModelPathText = viewModel.pathText;
                }
                // Swaps the listener in slot 0 to the current model's field. With null it only
                // drops the old listener, so a detached model no longer triggers rebinds.
                updateRegistration(0, viewModelPathText);
                if (viewModelPathText != null) {
                    // read viewModel.pathText.get()
                    pathTextValue = viewModelPathText.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableBoolean viewModelHasSelection = null;
                if (viewModel != null) {
                    // read viewModel.hasSelection
                    viewModelHasSelection = viewModel.hasSelection;
                }
                // The same swap for hasSelection in slot 1.
                updateRegistration(1, viewModelHasSelection);
                if (viewModelHasSelection != null) {
                    // read viewModel.hasSelection.get()
                    hasSelectionGet = viewModelHasSelection.get();
                }
            }
            // Without a model both commands stay null and are bound as null below.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                // read viewModel.resetCommand, viewModel.confirmCommand
                resetCommand = viewModel.resetCommand;
                confirmCommand = viewModel.confirmCommand;
            }
        }
        // Writes come after all reads and use the same masks, so each view changes only when its
        // value was just read.
        if ((dirtyFlags & 0xcL) != 0) {
            // Passes false, so the back image is not throttled, unlike the confirm button.
            CommandViewAdapter.onClickCommand(this.backImage, resetCommand, false);
            // Throttled, so a double tap does not open the next screen twice.
            CommandViewAdapter.onClickCommand(this.confirmButton, confirmCommand, true);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A null model or field sets null text, which clears the label.
            TextViewBindingAdapter.setText(this.pathText, pathTextValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Nothing picked (or no model) leaves the button disabled.
            this.confirmButton.setEnabled(hasSelectionGet);
        }
    }

    public static ActivityLocalAudioBinding bind(View view, DataBindingComponent bindingComponent) {
        // The constructor clears the "layout/activity_local_audio_0" tag on the root, so a view
        // from another layout, or one already bound, throws here.
        if (!"layout/activity_local_audio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLocalAudioBinding(bindingComponent, view);
    }
}
