/*
 * Connects the video detail screen's views to a VideoUpdateViewModel: five text views show the
 * model's observable strings, one container's visibility follows an observable boolean, and six
 * clickable views get the model's commands. Data flows one way. setViewModel, invalidateAll or a
 * change in a registered observable sets a bit in mDirtyFlags and asks for a rebind, and
 * executeBindings then takes and clears those bits under the lock and re-reads and re-applies only
 * the parts whose masks match. Bits 0x1 to 0x20 stand for the six observable slots, 0x40 for a new
 * view model and 0x80 for a full refresh, so the last two reach every part. bind must be given a
 * root tagged for this layout.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.VideoUpdateViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

public class ActivityVideoDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the ids of views that are found by id rather than by binding tag to their places in the
     * bindings array; these take indices 12 to 14, after the tagged views 0 to 11.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.player, 12);
        sViewsWithIds.put(R.id.switch_rb, 13);
        sViewsWithIds.put(R.id.banner_view_container, 14);
    }

    /**
     * Exposed for callers; executeBindings never touches it, nor videoPlayer or playerSwitch.
     */
    public final LinearLayout bannerViewContainer;
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView10;
    private final TextView mboundView11;
    private final TextView mboundView2;
    private final LinearLayout mboundView3;
    private final TextView mboundView4;
    private final LinearLayout mboundView5;
    private final TextView mboundView6;
    private final LinearLayout mboundView7;
    private final TextView mboundView8;
    private final LinearLayout mboundView9;
    public final IjkVideoView videoPlayer;
    public final Switch playerSwitch;
    private VideoUpdateViewModel viewModel;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x80 before
     * any binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityVideoDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 6 reserves one listener slot per observable field, matching localFieldId 0 to 5 in
        // onFieldChange and the slot numbers passed to updateRegistration.
        super(bindingComponent, root, 6);
        // Walks the root once and returns 15 views: tagged views at indices 0 to 11 and the
        // id-mapped ones at 12 to 14.
        Object[] bindings = mapBindings(bindingComponent, root, 15, includes, sViewsWithIds);
        this.bannerViewContainer = (LinearLayout) bindings[14];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout's binding tag once the view has been found.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.videoPlayer = (IjkVideoView) bindings[12];
        this.playerSwitch = (Switch) bindings[13];
        // Marks the root so this binding can be looked up from it later.
        setRootTag(root);
        // Schedules the first full pass; until it runs the views show only what the layout itself
        // sets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every mask in executeBindings, so the next pass re-reads and
            // re-applies everything, which makes overwriting any earlier bits harmless.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any leftover bit, including one set while a pass is running, means the views are
            // behind the model.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 1 belongs to this layout; any other id returns false so the caller can
        // tell. A value of the wrong type fails at the cast.
        switch (variableId) {
            case 1:
                setViewModel((VideoUpdateViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(VideoUpdateViewModel viewModel) {
        // Only the reference is stored here; listeners move to the new model's observables later,
        // in executeBindings through updateRegistration.
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x40 is in every mask, so a new model causes the same full re-read as invalidateAll.
            mDirtyFlags |= 0x40L;
        }
        // Tells listeners on this binding that variable 1 changed, then schedules the pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: slot 0 holds viewModel.frameRate,
        // 1 descriptionText, 2 resolution, 3 format, 4 optionsVisibility and 5 bitrate. Each
        // handler below sets bit 1 << slot, whatever its name, and an unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onResolutionChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onDurationChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onFormatChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 4:
                return onVisibilityChanged((ObservableBoolean) object, fieldId);
            case 5:
                return onBitrateChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onResolutionChanged(ObservableField<String> modelResolution, int fieldId) {
        // Only fieldId 0 marks the binding dirty; returning true lets the base class request a
        // rebind, while any other id returns false and leaves the flags as they are.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 0x1 makes the next pass re-read frameRate and set it as the text of
                    // mboundView6.
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onDurationChanged(ObservableField<String> modelDuration, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 0x2 refreshes mboundView2 from descriptionText.
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onFormatChanged(ObservableField<String> modelFormat, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 0x4 refreshes mboundView4 from resolution.
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onTitleChanged(ObservableField<String> modelTitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 0x8 refreshes mboundView10 from format.
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onVisibilityChanged(ObservableBoolean modelVisibility, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 0x10 re-evaluates mboundView7's visibility from optionsVisibility.
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    private boolean onBitrateChanged(ObservableField<String> modelBitrate, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 0x20 refreshes mboundView8 from bitrate.
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String viewModelFrameRateGet = null;
        String viewModelDurationGet = null;
        String viewModelFormatGet = null;
        String viewModelTitleGet = null;
        BindingCommand viewModelRefreshCommand = null;
        ObservableField<String> viewModelFrameRate = null;
        int viewModelOptionsVisibilityVisible = 0;
        ObservableBoolean viewModelOptionsVisibility = null;
        BindingCommand viewModelFrameRateCommand = null;
        BindingCommand viewModelResolutionCommand = null;
        BindingCommand viewModelConfirmCommand = null;
        ObservableField<String> viewModelDuration = null;
        ObservableField<String> viewModelFormat = null;
        ObservableField<String> viewModelTitle = null;
        BindingCommand viewModelFormatCommand = null;
        ObservableField<String> viewModelBitrate = null;
        BindingCommand viewModelBitrateCommand = null;
        String viewModelBitrateGet = null;

        // Taking and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works from one model reference.
        VideoUpdateViewModel viewModel = this.viewModel;
        // 0xff is the union of all eight bits, so this block is skipped only when nothing is
        // dirty.
        if ((dirtyFlags & 0xffL) != 0) {

            // 0xc1 is 0x80, 0x40 and 0x1: a full refresh, a new model or a frameRate change. For
            // example, with only 0x1 set this block runs, every other block fails its mask, and
            // only mboundView6's text is rewritten.
            if ((dirtyFlags & 0xc1L) != 0) {

                if (viewModel != null) {
                    // read viewModel.frameRate
                    viewModelFrameRate = viewModel.frameRate;
                }
                // Points listener slot 0 at the current observable and drops the old one; with a
                // null model the slot is emptied and the text becomes null.
                updateRegistration(0, viewModelFrameRate);

                if (viewModelFrameRate != null) {
                    // read viewModel.frameRate.get()
                    viewModelFrameRateGet = viewModelFrameRate.get();
                }
            }
            // 0xc2 applies the same pattern to descriptionText in slot 1, which is shown in
            // mboundView2.
            if ((dirtyFlags & 0xc2L) != 0) {

                if (viewModel != null) {
                    // read viewModel.descriptionText
                    viewModelDuration = viewModel.descriptionText;
                }
                updateRegistration(1, viewModelDuration);

                if (viewModelDuration != null) {
                    // read viewModel.descriptionText.get()
                    viewModelDurationGet = viewModelDuration.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                if (viewModel != null) {
                    // read viewModel.resolution
                    viewModelFormat = viewModel.resolution;
                }
                updateRegistration(2, viewModelFormat);

                if (viewModelFormat != null) {
                    // read viewModel.resolution.get()
                    viewModelFormatGet = viewModelFormat.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                if (viewModel != null) {
                    // read viewModel.format
                    viewModelTitle = viewModel.format;
                }
                updateRegistration(3, viewModelTitle);

                if (viewModelTitle != null) {
                    // read viewModel.format.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            // Commands are plain fields, not observables, so they are read only for a new model or
            // a full refresh; a command reassigned on the same model is not picked up until
            // setViewModel or invalidateAll.
            if ((dirtyFlags & 0xc0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.confirmCommand
                    viewModelConfirmCommand = viewModel.confirmCommand;
                    // read viewModel.resolutionCommand
                    viewModelResolutionCommand = viewModel.resolutionCommand;
                    // read viewModel.formatCommand
                    viewModelFormatCommand = viewModel.formatCommand;
                    // read viewModel.bitrateCommand
                    viewModelBitrateCommand = viewModel.bitrateCommand;
                    // read viewModel.frameRateCommand
                    viewModelFrameRateCommand = viewModel.frameRateCommand;
                    // read viewModel.refreshCommand
                    viewModelRefreshCommand = viewModel.refreshCommand;
                }
            }
            // 0xd0 is 0x80, 0x40 and the optionsVisibility bit 0x10.
            if ((dirtyFlags & 0xd0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.optionsVisibility
                    viewModelOptionsVisibility = viewModel.optionsVisibility;
                }
                updateRegistration(4, viewModelOptionsVisibility);

                // Stays false when the model or the field is null, which gives VISIBLE below.
                boolean viewModelOptionsVisibilityGet = false;
                if (viewModelOptionsVisibility != null) {
                    // read viewModel.optionsVisibility.get()
                    viewModelOptionsVisibilityGet = viewModelOptionsVisibility.get();
                }

                if ((dirtyFlags & 0xd0L) != 0) {
                    if (viewModelOptionsVisibilityGet) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }

                // read viewModel.optionsVisibility.get() ? View.GONE : View.VISIBLE
                viewModelOptionsVisibilityVisible = (viewModelOptionsVisibilityGet) ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            // 0xe0 covers bitrate in slot 5, which is shown in mboundView8.
            if ((dirtyFlags & 0xe0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.bitrate
                    viewModelBitrate = viewModel.bitrate;
                }
                updateRegistration(5, viewModelBitrate);

                if (viewModelBitrate != null) {
                    // read viewModel.bitrate.get()
                    viewModelBitrateGet = viewModelBitrate.get();
                }
            }
        }
        // Attaches each command to its view: mboundView1 gets refresh, mboundView11 confirm,
        // mboundView3 resolution, mboundView5 frameRate, mboundView7 bitrate and mboundView9
        // format; with a null model each gets null.
        if ((dirtyFlags & 0xc0L) != 0) {
            CommandViewAdapter.onClickCommand(this.mboundView1, viewModelRefreshCommand, false);
            CommandViewAdapter.onClickCommand(this.mboundView11, viewModelConfirmCommand, false);
            CommandViewAdapter.onClickCommand(this.mboundView3, viewModelResolutionCommand, false);
            CommandViewAdapter.onClickCommand(this.mboundView5, viewModelFrameRateCommand, false);
            CommandViewAdapter.onClickCommand(this.mboundView7, viewModelBitrateCommand, false);
            CommandViewAdapter.onClickCommand(this.mboundView9, viewModelFormatCommand, false);
        }
        // Each setter below runs under the same mask that loaded its value, so a value is applied
        // only in a pass that actually read it.
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, viewModelTitleGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelDurationGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelFormatGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, viewModelFrameRateGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // Here true means hidden: optionsVisibility true gives GONE. mboundView7 also carries
            // bitrateCommand, so hiding it removes that click target.
            this.mboundView7.setVisibility(viewModelOptionsVisibilityVisible);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, viewModelBitrateGet);
        }
    }

    public static ActivityVideoDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other root throws, with the tag it found in
        // the message.
        if (!"layout/activity_video_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVideoDetailBinding(bindingComponent, view);
    }
}
