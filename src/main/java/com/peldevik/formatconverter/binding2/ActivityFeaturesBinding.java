/*
 * Drives the conversion options screen from a FeaturesViewModel. Every text row and both
 * visibility switches come from observable fields, and every clickable row gets one of the model's
 * commands. A field change, a model swap or invalidateAll only sets dirty bits and requests a
 * rebind. executeBindings then reads the needed fields again, registering each in its slot so its
 * next change reaches onFieldChange. It writes only the views whose masks matched, and all reads
 * finish before any view is touched.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binding for layout/activity_features_0: one conversion screen of a FeaturesViewModel. Each row
 * shows an option's text and opens its picker through the view model's command; FeaturesActivity
 * answers the picker events. The time rows show only while isAudio (outputs cut from a time range),
 * the frame row only while not isVideo (picture outputs).
 * <p>
 * Observed slots and bits: 0 filePath 0x1, 1 sourceHint 0x2, 2 outputFormat 0x4, 3 inputHint 0x8,
 * 4 totalTime 0x10, 5 durationLabel 0x20, 6 quality 0x40, 7 verifyHint 0x80, 8 isAudio 0x100,
 * 9 isVideo 0x200. 0x400 is a new view model and 0x800 a full invalidate; each mask below is one
 * field's bit plus 0xc00.
 */
public class ActivityFeaturesBinding extends ViewDataBinding {
    /**
     * No includes and no id-only views, so all 18 views are located through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final TextView backButton;
    private final TextView titleText;
    private final LinearLayout sourceRow;
    private final TextView sourceText;
    private final LinearLayout formatRow;
    private final TextView formatText;
    private final LinearLayout nameRow;
    private final TextView nameText;
    private final LinearLayout startRow;
    private final TextView startText;
    private final LinearLayout lengthRow;
    private final TextView lengthText;
    private final LinearLayout frameRow;
    private final TextView frameText;
    private final LinearLayout folderRow;
    private final TextView folderText;
    private final TextView startButton;
    /**
     * Null until setViewModel runs; until then every read below yields null, false or no command.
     */
    private FeaturesViewModel mViewModel;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x800.
     */
    private long mDirtyFlags = -1L;

    public ActivityFeaturesBinding(DataBindingComponent bindingComponent, View root) {
        // Ten observable slots, matching updateRegistration ids 0 to 9.
        super(bindingComponent, root, 10);
        // Index 0 is the root. Indices 1 to 17 hold the back button, the title, seven row and text
        // pairs, and the start button, as assigned below.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's layout tag makes a second bind on this view fail the tag check.
        this.mboundView0.setTag(null);
        this.backButton = (TextView) bindings[1];
        this.backButton.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.sourceRow = (LinearLayout) bindings[3];
        this.sourceRow.setTag(null);
        this.sourceText = (TextView) bindings[4];
        this.sourceText.setTag(null);
        this.formatRow = (LinearLayout) bindings[5];
        this.formatRow.setTag(null);
        this.formatText = (TextView) bindings[6];
        this.formatText.setTag(null);
        this.nameRow = (LinearLayout) bindings[7];
        this.nameRow.setTag(null);
        this.nameText = (TextView) bindings[8];
        this.nameText.setTag(null);
        this.startRow = (LinearLayout) bindings[9];
        this.startRow.setTag(null);
        this.startText = (TextView) bindings[10];
        this.startText.setTag(null);
        this.lengthRow = (LinearLayout) bindings[11];
        this.lengthRow.setTag(null);
        this.lengthText = (TextView) bindings[12];
        this.lengthText.setTag(null);
        this.frameRow = (LinearLayout) bindings[13];
        this.frameRow.setTag(null);
        this.frameText = (TextView) bindings[14];
        this.frameText.setTag(null);
        this.folderRow = (LinearLayout) bindings[15];
        this.folderRow.setTag(null);
        this.folderText = (TextView) bindings[16];
        this.folderText.setTag(null);
        this.startButton = (TextView) bindings[17];
        this.startButton.setTag(null);
        // Stores the binding on the root view so it can be looked up later.
        setRootTag(root);
        // Requests the first full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x800 is in every mask, so the next pass rewrites all texts, visibilities and click
            // commands.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction, or from any field change, until executeBindings clears
            // the flags.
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
            // Id 1 is the viewModel variable; other ids return false so the caller knows nothing
            // was set.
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
            // 0x400 is in every mask, so the next pass re-reads all fields and rebinds all
            // commands from the new model.
            mDirtyFlags |= 0x400L;
        }
        // Notifies listeners on this binding that variable 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n marks bit 1 << n (0x1 to 0x200), in the order given in the class comment.
        if (localFieldId >= 0 && localFieldId < 10 && fieldId == 0) {
            synchronized (this) {
                // Example: slot 6, quality, sets 1 << 6 = 0x40. Of the field masks only 0xc40 also
                // holds that bit, so only the frame text is rewritten.
                mDirtyFlags |= 1L << localFieldId;
            }
            // Returning true asks the base class to schedule a rebind; other slots or field ids
            // are ignored.
            return true;
        }
        return false;
    }

    /**
     * Registers field in slot (null too, which drops a previous model's field) and returns its text.
     */
    private String readText(int slot, ObservableField<String> field) {
        updateRegistration(slot, field);
        // A null field gives null text, which clears the row.
        return field != null ? field.get() : null;
    }

    private boolean readFlag(int slot, ObservableBoolean field) {
        updateRegistration(slot, (Observable) field);
        // A missing field reads as false. Without a model, isAudio hides both time rows while
        // isVideo leaves the frame row shown.
        return field != null && field.get();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock, so a field that changes during this pass
        // sets fresh bits and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeaturesViewModel viewModel = mViewModel;
        String filePath = null;
        String sourceHint = null;
        String outputFormat = null;
        String inputHint = null;
        String totalTime = null;
        String durationLabel = null;
        String quality = null;
        String verifyHint = null;
        // These defaults are only placeholders: each value reaches its view only under the same
        // mask that computed it.
        int timeRowsVisibility = 0;
        int frameRowVisibility = 0;
        BindingCommand refreshCommand = null;
        BindingCommand formatCommand = null;
        BindingCommand outputFormatCommand = null;
        BindingCommand messageCommand = null;
        BindingCommand durationCommand = null;
        BindingCommand qualityCommand = null;
        BindingCommand bitrateCommand = null;
        BindingCommand reloadCommand = null;
        BindingCommand pickCommand = null;

        // 0xfff covers every bit this binding uses; with no bit set, nothing is read or written.
        if ((dirtyFlags & 0xfffL) != 0) {
            // Example: if only filePath changed, the flags are 0x1. Only 0xc01 among the inner
            // masks matches, so just the title is read here and rewritten below.
            if ((dirtyFlags & 0xc01L) != 0) {
                // read viewModel.filePath: the feature's name, shown as the title
                filePath = readText(0, viewModel != null ? viewModel.filePath : null);
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                // read viewModel.sourceHint: the chosen source file, or the hint to choose one
                sourceHint = readText(1, viewModel != null ? viewModel.sourceHint : null);
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                outputFormat = readText(2, viewModel != null ? viewModel.outputFormat : null);
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                // read viewModel.inputHint: the output file name, or the hint to enter one
                inputHint = readText(3, viewModel != null ? viewModel.inputHint : null);
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                // read viewModel.totalTime: the picked start time
                totalTime = readText(4, viewModel != null ? viewModel.totalTime : null);
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                // read viewModel.durationLabel: the picked length
                durationLabel = readText(5, viewModel != null ? viewModel.durationLabel : null);
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                // read viewModel.quality: the picked frames per second
                quality = readText(6, viewModel != null ? viewModel.quality : null);
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                // read viewModel.verifyHint: the output folder FeaturesActivity sets
                verifyHint = readText(7, viewModel != null ? viewModel.verifyHint : null);
            }
            if ((dirtyFlags & 0xd00L) != 0) {
                // read viewModel.isAudio.get() ? View.VISIBLE : View.GONE
                timeRowsVisibility = readFlag(8, viewModel != null ? viewModel.isAudio : null) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xe00L) != 0) {
                // read viewModel.isVideo.get() ? View.GONE : View.VISIBLE
                frameRowVisibility = readFlag(9, viewModel != null ? viewModel.isVideo : null) ? View.GONE : View.VISIBLE;
            }
            // The commands are plain fields, read on a model swap or a full invalidate.
            if ((dirtyFlags & 0xc00L) != 0) {
                // Without a model all nine commands stay null, so every row is rebound with a null
                // command.
                if (viewModel != null) {
                    refreshCommand = viewModel.refreshCommand;
                    formatCommand = viewModel.formatCommand;
                    outputFormatCommand = viewModel.outputFormatCommand;
                    messageCommand = viewModel.messageCommand;
                    durationCommand = viewModel.durationCommand;
                    qualityCommand = viewModel.qualityCommand;
                    bitrateCommand = viewModel.bitrateCommand;
                    reloadCommand = viewModel.reloadCommand;
                    pickCommand = viewModel.pickCommand;
                }
            }
        }
        // Second pass: each view is written under the same mask used to read its value, so a
        // change to one field touches only its row.
        if ((dirtyFlags & 0xc01L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, filePath);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            TextViewBindingAdapter.setText(this.sourceText, sourceHint);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            TextViewBindingAdapter.setText(this.formatText, outputFormat);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, inputHint);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            TextViewBindingAdapter.setText(this.startText, totalTime);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            TextViewBindingAdapter.setText(this.lengthText, durationLabel);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            TextViewBindingAdapter.setText(this.frameText, quality);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            TextViewBindingAdapter.setText(this.folderText, verifyHint);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            // Both time rows share one value, so they appear and disappear together.
            this.startRow.setVisibility(timeRowsVisibility);
            this.lengthRow.setVisibility(timeRowsVisibility);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            this.frameRow.setVisibility(frameRowVisibility);
        }
        if ((dirtyFlags & 0xc00L) != 0) {
            // refreshCommand finishes the screen.
            CommandViewAdapter.onClickCommand(this.backButton, refreshCommand, false);
            // formatCommand opens the source file list.
            CommandViewAdapter.onClickCommand(this.sourceRow, formatCommand, false);
            // Every row except the start button passes false, so repeated taps on these rows each
            // reach their command.
            CommandViewAdapter.onClickCommand(this.formatRow, outputFormatCommand, false);
            CommandViewAdapter.onClickCommand(this.nameRow, messageCommand, false);
            CommandViewAdapter.onClickCommand(this.startRow, durationCommand, false);
            CommandViewAdapter.onClickCommand(this.lengthRow, qualityCommand, false);
            CommandViewAdapter.onClickCommand(this.frameRow, bitrateCommand, false);
            CommandViewAdapter.onClickCommand(this.folderRow, reloadCommand, false);
            // Throttled so a double tap cannot start two conversions.
            CommandViewAdapter.onClickCommand(this.startButton, pickCommand, true);
        }
    }

    public static ActivityFeaturesBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view that was not inflated from this layout, or that is already bound, fails the tag
        // check.
        if (!"layout/activity_features_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFeaturesBinding(bindingComponent, view);
    }
}
