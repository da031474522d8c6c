/*
 * Keeps the add-music screen in step with a FeaturesViewModel through the data binding base class.
 * Five observables (isPaused, isSaving, recordTime, isExpanded and isRecording) each own one dirty
 * bit and one registration slot, and their listeners only set that bit and ask for a rebind.
 * executeBindings snapshots the bits and re-reads and re-registers each observable whose mask
 * matches. It then writes hint texts, a timer text, a check icon and the visibility of the
 * recording controls. Seven click targets receive commands from the view model, refreshed only
 * when the model changes or a full rebind runs, and the player view is found by id only.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

/**
 * Binds activity_video_add_music to a FeaturesViewModel. The bits are 1 isPaused, 2 isSaving, 4
 * recordTime, 8 isExpanded, 0x10 isRecording, 0x20 the view model and 0x40 a full rebind.
 */
public class ActivityVideoAddMusicBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Only the player view is looked up by id, landing at index 13; indexes 0 to 12 are the views
     * with binding expressions.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RxFFmpegPlayerView videoView;
    private final LinearLayout llAddMusic;
    private final LinearLayout llCleanItem;
    private final ImageView ivCheckMark;
    private final LinearLayout llBgmOpen;
    private final LinearLayout llMusicPicker;
    private final LinearLayout llRecordPanel;
    private final LinearLayout llSelectAudio;
    private final LinearLayout llStopRecord;
    private final ImageView ivIconOne;
    private final TextView tvTitle;
    private final ImageView ivIconTwo;
    private final TextView tvStartRecord;
    private final TextView tvRecordHint;
    /**
     * All bits are set at first, so the binding counts as pending until the constructor's
     * invalidateAll replaces them with 64.
     */
    private long dirtyFlags = -1;
    private FeaturesViewModel viewModel;

    static {
        sViewsWithIds.put(R.id.video_view, 13);
    }

    public ActivityVideoAddMusicBinding(DataBindingComponent component, View view) {
        // 5 is the number of observable slots, matching cases 0 to 4 in onFieldChange.
        super(component, view, 5);
        // The array has 14 slots for indexes 0 to 13, and each index read below must be present in
        // the layout.
        Object[] os = mapBindings(component, view, 14, includedLayouts, sViewsWithIds);
        llAddMusic = (LinearLayout) os[0];
        // Clearing the tag removes the marker mapBindings used to find each bound view; videoView,
        // found by id, is not touched.
        llAddMusic.setTag(null);
        llSelectAudio = (LinearLayout) os[1];
        llSelectAudio.setTag(null);
        llStopRecord = (LinearLayout) os[10];
        llStopRecord.setTag(null);
        tvRecordHint = (TextView) os[11];
        tvRecordHint.setTag(null);
        llMusicPicker = (LinearLayout) os[12];
        llMusicPicker.setTag(null);
        ivIconOne = (ImageView) os[2];
        ivIconOne.setTag(null);
        tvTitle = (TextView) os[3];
        tvTitle.setTag(null);
        ivIconTwo = (ImageView) os[4];
        ivIconTwo.setTag(null);
        tvStartRecord = (TextView) os[5];
        tvStartRecord.setTag(null);
        llCleanItem = (LinearLayout) os[6];
        llCleanItem.setTag(null);
        ivCheckMark = (ImageView) os[7];
        ivCheckMark.setTag(null);
        llBgmOpen = (LinearLayout) os[8];
        llBgmOpen.setTag(null);
        llRecordPanel = (LinearLayout) os[9];
        llRecordPanel.setTag(null);
        videoView = (RxFFmpegPlayerView) os[13];
        setRootTag(view);
        invalidateAll();
    }

    public static ActivityVideoAddMusicBinding bind(View v, DataBindingComponent dbc) {
        // Rejects any root whose tag differs, including an untagged one, by throwing
        // RuntimeException with the tag found.
        if (!"layout/activity_video_add_music_0".equals(v.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + v.getTag());
        }
        return new ActivityVideoAddMusicBinding(dbc, v);
    }

    /**
     * 64 is bit 0x40, which is in every mask executeBindings tests, so the next pass rebuilds all
     * texts, icons, visibilities and click commands.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Only id 1 is handled, with a cast that throws ClassCastException for anything but a
     * FeaturesViewModel; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 1: the view model variable
            case 1:
                setViewModel((FeaturesViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x20 is in every mask of executeBindings, so a new or null model re-registers all five
     * observables. With null, every slot is unregistered and the views take their false or null
     * defaults.
     */
    public void setViewModel(FeaturesViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 32;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Returning true from any branch makes the base class schedule a rebind, and a slot outside 0
     * to 4 is ignored. The casts are unchecked, so slot 2 relies on recordTime being the
     * observable registered there.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps slot to observable: 0 is isPaused, 1 isSaving, 2 recordTime, 3 isExpanded and 4
        // isRecording.
        switch (localFieldId) {
            case 0:
                return onIsPausedChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onIsSavingChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onRecordTimeChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onIsExpandedChanged((ObservableBoolean) object, fieldId);
            case 4:
                return onRecordingChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Each of the five handlers reacts only to fieldId 0, the whole-value notification sent when
     * the observable is set, and marks its own bit: 1, 2, 4, 8 and 0x10 in slot order.
     */
    private boolean onIsPausedChanged(ObservableBoolean ViewModelIsPaused, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    private boolean onIsSavingChanged(ObservableBoolean ViewModelIsSaving, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 2;
                }
                return true;
        }
        return false;
    }

    private boolean onRecordTimeChanged(ObservableField<String> ViewModelRecordTime, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 4;
                }
                return true;
        }
        return false;
    }

    private boolean onIsExpandedChanged(ObservableBoolean ViewModelIsExpanded, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 8;
                }
                return true;
        }
        return false;
    }

    private boolean onRecordingChanged(ObservableBoolean ViewModelRecording, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x10;
                }
                return true;
        }
        return false;
    }

    /**
     * Example: when isRecording turns true, only 0x10 is set. 0x10 & 0x70 is nonzero, so
     * tvStartRecord switches to stop_record, the record panel hides and the stop row shows. Every
     * other mask misses 0x10, so the hints, title, icon and commands stay unchanged.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Take the pending flags and clear them
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String recordButtonText = null;
        ObservableBoolean viewModelIsExpanded = null;
        String recordHintText = null;
        String viewModelRecordTimeGet = null;
        int bgmVisibility = 0;
        BindingCommand stopCommand = null;
        BindingCommand toggleCommand = null;
        BindingCommand pauseCommand = null;
        BindingCommand recordCommand = null;
        FeaturesViewModel viewModel = this.viewModel;
        // Each local keeps its null, false or 0 default when its mask misses, but it is written to
        // a view only under that same mask, so the defaults never reach the screen on a partial
        // pass.
        Drawable checkDrawable = null;
        BindingCommand pickCommand = null;
        BindingCommand refreshCommand = null;
        boolean viewModelIsExpandedGet = false;
        int recordPanelVisibility = 0;
        int stopRecordVisibility = 0;
        ObservableBoolean viewModelIsPaused = null;
        // 0x7f covers every dirty bit, so an empty snapshot skips all view model reads.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x61 is 1|0x20|0x40: isPaused changed, the view model was replaced, or a full
            // rebind was requested.
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    viewModelIsPaused = viewModel.isPaused;
                }
                // Points slot 0 at the current isPaused observable, or unregisters it when
                // null, so later changes reach onFieldChange.
                updateRegistration(0, viewModelIsPaused);

                boolean viewModelIsPausedGet = false;
                if (viewModelIsPaused != null) {
                    viewModelIsPausedGet = viewModelIsPaused.get();
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    if (viewModelIsPausedGet) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // A paused recording picks the again_recoind string, otherwise stop_recoind; a
                // missing observable counts as not paused.
                recordHintText = viewModelIsPausedGet ? tvRecordHint.getResources().getString(R.string.again_recoind) : tvRecordHint.getResources().getString(R.string.stop_recoind);
            }
            // 0x62 is isSaving (2) plus the view model and full-rebind bits.
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableBoolean viewModelIsSaving = null;
                if (viewModel != null) {
                    viewModelIsSaving = viewModel.isSaving;
                }
                // Registering even a null observable removes the listener left by a previous view
                // model in that slot.
                updateRegistration(1, viewModelIsSaving);

                boolean viewModelIsSavingGet = false;
                if (viewModelIsSaving != null) {
                    viewModelIsSavingGet = viewModelIsSaving.get();
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModelIsSavingGet) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // The BGM row shows only when isSaving is true; a null view model hides it.
                bgmVisibility = viewModelIsSavingGet ? View.VISIBLE : View.GONE;
            }
            // Commands are plain view model fields, not registered observables, so only a model
            // change or full rebind (0x60) refreshes them.
            if ((dirtyFlags & 0x60L) != 0) {
                if (viewModel != null) {
                    stopCommand = viewModel.stopCommand;
                    toggleCommand = viewModel.toggleCommand;
                    pauseCommand = viewModel.pauseCommand;
                    recordCommand = viewModel.recordCommand;
                    pickCommand = viewModel.pickCommand;
                    refreshCommand = viewModel.refreshCommand;
                }
            }
            // 0x64 pairs recordTime (4) with the two model bits; a null observable or null value
            // leaves the title text null.
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> viewModelRecordTime = null;
                if (viewModel != null) {
                    viewModelRecordTime = viewModel.recordTime;
                }
                // Slot 2 must receive an ObservableField<String>, because onFieldChange casts slot
                // 2 to that type.
                updateRegistration(2, viewModelRecordTime);

                if (viewModelRecordTime != null) {
                    viewModelRecordTimeGet = viewModelRecordTime.get();
                }
            }
            // 0x68 pairs isExpanded (8) with the two model bits.
            if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    viewModelIsExpanded = viewModel.isExpanded;
                }
                updateRegistration(3, viewModelIsExpanded);

                if (viewModelIsExpanded != null) {
                    viewModelIsExpandedGet = viewModelIsExpanded.get();
                }
                if ((dirtyFlags & 0x68L) != 0) {
                    if (viewModelIsExpandedGet) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                // The drawable is loaded through ivCheckMark's resources: xuanzhong_icon when
                // isExpanded is true, and weixuanzhong_icon otherwise, including when no
                // observable is present.
                checkDrawable = viewModelIsExpandedGet ? getDrawableFromResource(this.ivCheckMark, R.drawable.xuanzhong_icon) : getDrawableFromResource(this.ivCheckMark, R.drawable.weixuanzhong_icon);
            }
            // 0x70 pairs isRecording (0x10) with the model bits, and this single read drives three
            // outputs.
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableBoolean recording = null;
                if (viewModel != null) {
                    recording = viewModel.isRecording;
                }
                updateRegistration(4, recording);

                boolean recordingGet = false;
                if (recording != null) {
                    recordingGet = recording.get();
                }
                if ((dirtyFlags & 0x70L) != 0) {
                    if (recordingGet) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                    }
                }
                recordButtonText = recordingGet ? this.tvStartRecord.getResources().getString(R.string.stop_record) : this.tvStartRecord.getResources().getString(R.string.start_record);
                // The record panel and the stop row always get opposite values here, so exactly
                // one of the two is set VISIBLE after each pass that touches them.
                recordPanelVisibility = recordingGet ? View.GONE : View.VISIBLE;
                stopRecordVisibility = recordingGet ? View.VISIBLE : View.GONE;
            }
        }

        if ((dirtyFlags & 0x60L) != 0) {
            CommandViewAdapter.onClickCommand(this.llSelectAudio, stopCommand, false);
            // llStopRecord and llRecordPanel both dispatch pauseCommand; since isRecording shows
            // only one of them at a time, that command is reachable in either state.
            CommandViewAdapter.onClickCommand(this.llStopRecord, pauseCommand, false);
            CommandViewAdapter.onClickCommand(this.llMusicPicker, pickCommand, false);
            CommandViewAdapter.onClickCommand(this.ivIconOne, refreshCommand, false);
            CommandViewAdapter.onClickCommand(this.ivIconTwo, recordCommand, false);
            CommandViewAdapter.onClickCommand(this.llCleanItem, toggleCommand, false);
            CommandViewAdapter.onClickCommand(this.llRecordPanel, pauseCommand, false);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            this.llStopRecord.setVisibility(stopRecordVisibility);
            // With no view model, recordingGet is false, so the button reads start_record.
            TextViewBindingAdapter.setText(this.tvStartRecord, recordButtonText);
            this.llRecordPanel.setVisibility(recordPanelVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.tvRecordHint, recordHintText);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, viewModelRecordTimeGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.ivCheckMark, checkDrawable);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.llBgmOpen.setVisibility(bgmVisibility);
        }
    }
}
