/*
 * Connects the views of the activity_cut_audio layout to an AudioUpdateViewModel through Android
 * data binding. The constructor pulls the views out of the inflated layout into fields, then
 * invalidateAll marks everything dirty. After that, each observable change or new view model sets
 * one bit in dirtyFlags and asks for a rebind. executeBindings takes and clears those bits under
 * the object lock, reads only the view-model fields whose mask they hit, re-registers listeners on
 * those fields, and pushes the results into text views and click handlers. dirtyFlags is the state
 * shared between the change callbacks and the binding pass, and after the constructor each read or
 * write of it is made under the lock.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.util.PlayTimeFormatter;
import com.peldevik.formatconverter.view.AudioEditView;
import com.peldevik.formatconverter.viewmodel.AudioUpdateViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

public class ActivityCutAudioBinding extends ViewDataBinding {
    /**
     * The layout has no included layouts, so mapBindings is given null for them.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    /**
     * Maps ids of views that have no binding tag to their slots in the mapBindings array, 11
     * through 30. Slots 0 through 10 hold the views the layout tags for binding.
     */
    private static final SparseIntArray viewIdMap;
    
    /**
     * Set through setViewModel or setVariable and may be null. In that case executeBindings shows
     * fallback values and hands null commands to the click adapters.
     */
    private AudioUpdateViewModel viewModel;
    
    /**
     * Bit set of pending work: 0x1 to 0x10 are the five observed view-model fields in slot order,
     * 0x20 is a new view model and 0x40 is a full refresh. A value of 0 means nothing is pending.
     */
    private long dirtyFlags;
    
    /**
     * The public views come from slots 11 to 30 and are looked up by id only; this class sets no
     * text or listener on them.
     */
    public final AudioEditView audioEditView;
    
    public final Switch choseSwitch;
    
    public final ImageView imgPlayStatus;
    
    public final RelativeLayout layoutAudioEdit;
    
    public final LinearLayout layoutSpeed;
    
    public final FrameLayout layoutSpeedMinus;
    
    public final FrameLayout layoutSpeedPlus;
    
    public final LinearLayout layoutTone;
    
    public final FrameLayout layoutToneMinus;
    
    public final FrameLayout layoutTonePlus;
    
    /**
     * The private views sit in slots 0 to 10, and executeBindings writes to all of them except
     * rootLayout.
     */
    private final RelativeLayout rootLayout;
    
    private final ImageView backImage;
    
    private final ImageView saveImage;
    
    private final TextView titleText;
    
    private final TextView nameText;
    
    private final TextView statusText;
    
    private final ImageView startMarkImage;
    
    private final TextView sizeText;
    
    private final ImageView endMarkImage;
    
    private final ImageView resetMarkImage;
    
    private final TextView durationText;
    
    public final LinearLayout nextLayout;
    
    public final SeekBar seekBarSpeed;
    
    public final SeekBar seekBarTone;
    
    public final SeekBar seekBarVoice;
    
    public final TextView shareText;
    
    public final SeekBar seekBarSudu;
    
    public final TextView endTimeText;
    
    public final TextView speedText;
    
    public final TextView startTimeText;
    
    public final TextView toneText;
    
    static {
        viewIdMap = new SparseIntArray();
        // These numbers are the indexes the constructor reads back from mapBindings; for example,
        // R.id.audio_edit_view lands in slot 14 and becomes audioEditView.
        ActivityCutAudioBinding.viewIdMap.put(R.id.next_ll, 11);
        ActivityCutAudioBinding.viewIdMap.put(R.id.share_tv, 12);
        ActivityCutAudioBinding.viewIdMap.put(R.id.layout_audio_edit, 13);
        ActivityCutAudioBinding.viewIdMap.put(R.id.audio_edit_view, 14);
        ActivityCutAudioBinding.viewIdMap.put(R.id.tv_start_time, 15);
        ActivityCutAudioBinding.viewIdMap.put(R.id.tv_end_time, 16);
        ActivityCutAudioBinding.viewIdMap.put(R.id.chose_jiedian, 17);
        ActivityCutAudioBinding.viewIdMap.put(R.id.layout_speed, 18);
        ActivityCutAudioBinding.viewIdMap.put(R.id.tv_speed, 19);
        ActivityCutAudioBinding.viewIdMap.put(R.id.layout_speed_minus, 20);
        ActivityCutAudioBinding.viewIdMap.put(R.id.seek_bar_speed, 21);
        ActivityCutAudioBinding.viewIdMap.put(R.id.layout_speed_plus, 22);
        ActivityCutAudioBinding.viewIdMap.put(R.id.layout_tone, 23);
        ActivityCutAudioBinding.viewIdMap.put(R.id.tv_tone, 24);
        ActivityCutAudioBinding.viewIdMap.put(R.id.layout_tone_minus, 25);
        ActivityCutAudioBinding.viewIdMap.put(R.id.seek_bar_tone, 26);
        ActivityCutAudioBinding.viewIdMap.put(R.id.layout_tone_plus, 27);
        ActivityCutAudioBinding.viewIdMap.put(R.id.seek_bar_voice, 28);
        ActivityCutAudioBinding.viewIdMap.put(R.id.sudu_seekbar, 29);
        ActivityCutAudioBinding.viewIdMap.put(R.id.img_play_status, 30);
    }
    
    public ActivityCutAudioBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 5 is the number of observable slots that updateRegistration and onFieldChange use, 0
        // through 4.
        super(bindingComponent, root, 5);
        // This -1 does not survive, because invalidateAll at the end of this constructor replaces
        // it with 64.
        this.dirtyFlags = -1L;
        // 31 is the array size, one entry for each slot from 0 to 30, filled both from binding
        // tags and from viewIdMap.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 31, ActivityCutAudioBinding.includes, ActivityCutAudioBinding.viewIdMap);
        this.audioEditView = (AudioEditView)mapBindings[14];
        this.choseSwitch = (Switch)mapBindings[17];
        this.imgPlayStatus = (ImageView)mapBindings[30];
        this.layoutAudioEdit = (RelativeLayout)mapBindings[13];
        this.layoutSpeed = (LinearLayout)mapBindings[18];
        this.layoutSpeedMinus = (FrameLayout)mapBindings[20];
        this.layoutSpeedPlus = (FrameLayout)mapBindings[22];
        this.layoutTone = (LinearLayout)mapBindings[23];
        this.layoutToneMinus = (FrameLayout)mapBindings[25];
        this.layoutTonePlus = (FrameLayout)mapBindings[27];
        this.rootLayout = (RelativeLayout)mapBindings[0];
        // The binding tag was needed only for the lookup above, so it is cleared from each tagged
        // view once the field holds it.
        this.rootLayout.setTag(null);
        this.backImage = (ImageView)mapBindings[1];
        this.backImage.setTag(null);
        this.saveImage = (ImageView)mapBindings[10];
        this.saveImage.setTag(null);
        this.titleText = (TextView)mapBindings[2];
        this.titleText.setTag(null);
        this.nameText = (TextView)mapBindings[3];
        this.nameText.setTag(null);
        this.statusText = (TextView)mapBindings[4];
        this.statusText.setTag(null);
        this.startMarkImage = (ImageView)mapBindings[5];
        this.startMarkImage.setTag(null);
        this.sizeText = (TextView)mapBindings[6];
        this.sizeText.setTag(null);
        this.endMarkImage = (ImageView)mapBindings[7];
        this.endMarkImage.setTag(null);
        this.resetMarkImage = (ImageView)mapBindings[8];
        this.resetMarkImage.setTag(null);
        this.durationText = (TextView)mapBindings[9];
        this.durationText.setTag(null);
        this.nextLayout = (LinearLayout)mapBindings[11];
        this.seekBarSpeed = (SeekBar)mapBindings[21];
        this.seekBarTone = (SeekBar)mapBindings[26];
        this.seekBarVoice = (SeekBar)mapBindings[28];
        this.shareText = (TextView)mapBindings[12];
        this.seekBarSudu = (SeekBar)mapBindings[29];
        this.endTimeText = (TextView)mapBindings[16];
        this.speedText = (TextView)mapBindings[19];
        this.startTimeText = (TextView)mapBindings[15];
        this.toneText = (TextView)mapBindings[24];
        // Stores this binding on the root view so the data binding library can find it again from
        // that view.
        this.setRootTag(root);
        // Schedules the first binding pass, so the views get view-model values, or fallbacks while
        // no view model is set.
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 is bit 0x40, which every mask in executeBindings includes, so the next pass
            // rebinds all texts and commands. Assigning rather than OR-ing drops other pending
            // bits, since the full pass covers them.
            this.dirtyFlags = 64L;
        }
        // The view updates happen later in executeBindings, which the library runs in answer to
        // this request.
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true while any bit is set; executeBindings clears all of them at its start.
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Only variable id 1, the view model, is handled here; other ids return false so the
        // caller knows the value was not taken. A value of another type passed with id 1 throws
        // ClassCastException at the cast.
        if (variableId != 1) {
            return false;
        }
        this.setViewModel((AudioUpdateViewModel)variable);
        return true;
    }
    
    public void setViewModel(final AudioUpdateViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 is part of every mask in executeBindings, so a new view model rebinds every
            // text and command and moves all five listeners to the new model's fields.
            this.dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // localFieldId is the slot given to updateRegistration: slot 0 is startSeconds, 1
        // volumeText, 2 endSeconds, 3 startTime and 4 speedText.
        switch (localFieldId) {
            case 0: {
                return this.onStartSecondsChanged((ObservableField<Integer>)object, fieldId);
            }
            case 1: {
                return this.onVolumeTextChanged((ObservableField<String>)object, fieldId);
            }
            case 2: {
                return this.onEndSecondsChanged((ObservableField<Integer>)object, fieldId);
            }
            case 3: {
                return this.onStartTimeChanged((ObservableField<String>)object, fieldId);
            }
            case 4: {
                return this.onSpeedTextChanged((ObservableField<String>)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * ObservableField reports changes to its value with field id 0, which sets bit 0x1 and returns
     * true so the library schedules a rebind; any other id returns false and changes nothing.
     */
    private boolean onStartSecondsChanged(final ObservableField<Integer> observableField, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                    return true;
                }
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Same rule as onStartSecondsChanged, with bit 0x2 for volumeText.
     */
    private boolean onVolumeTextChanged(final ObservableField<String> observableField, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                    return true;
                }
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Same rule, with bit 0x4 for endSeconds.
     */
    private boolean onEndSecondsChanged(final ObservableField<Integer> observableField, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                    return true;
                }
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Same rule, with bit 0x8 for startTime.
     */
    private boolean onStartTimeChanged(final ObservableField<String> observableField, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                    return true;
                }
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Same rule, with bit 0x10 for speedText.
     */
    private boolean onSpeedTextChanged(final ObservableField<String> observableField, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x10L;
                    return true;
                }
            }
            default: {
                return false;
            }
        }
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags in one locked step means a change that arrives while the
        // views are being updated sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // A value left null because its bit is clear is never written to a view, since each write
        // below checks the same mask as the matching read.
        String nameValue = null;
        String titleValue = null;
        BindingCommand startMarkClick = null;
        String playTimeValue = null;
        ObservableField<Integer> playTimeField = null;
        // Every read below goes through this local copy, so one pass sees a single view model even
        // if setViewModel runs meanwhile.
        final AudioUpdateViewModel viewModel = this.viewModel;
        BindingCommand endMarkClick = null;
        BindingCommand saveClick = null;
        BindingCommand resetMarkClick = null;
        BindingCommand backClick = null;
        String totalTimeValue = null;
        String statusValue = null;
        // With no bit set this whole block is skipped, and so are all the writes below.
        if ((dirtyFlags & 0x7FL) != 0x0L) {
            // Commands are read only for a new view model or a full refresh. With a null view
            // model they stay null, and null is what the click adapters receive.
            if ((dirtyFlags & 0x60L) != 0x0L && viewModel != null) {
                // Mapping: startMarkImage gets decreaseStartCommand, endMarkImage gets
                // increaseStartCommand, saveImage gets increaseEndCommand, resetMarkImage gets
                // decreaseEndCommand and backImage gets stopCommand.
                startMarkClick = viewModel.decreaseStartCommand;
                endMarkClick = viewModel.increaseStartCommand;
                saveClick = viewModel.increaseEndCommand;
                resetMarkClick = viewModel.decreaseEndCommand;
                backClick = viewModel.stopCommand;
            }
            // Example: a startSeconds change alone sets 0x1. Mask 0x61 matches, so sizeText is
            // rewritten; mask 0x60 does not, so the click commands are kept.
            if ((dirtyFlags & 0x61L) != 0x0L) {
                if (viewModel != null) {
                    playTimeField = viewModel.startSeconds;
                }
                // Moves the slot-0 listener to the current field, so after a view-model swap the
                // old model's startSeconds no longer triggers rebinds; a null field removes the
                // listener.
                this.updateRegistration(0, playTimeField);
                // A missing view model or an unset field gives 0 before it is formatted.
                playTimeValue = PlayTimeFormatter.formatPlayTime(playTimeField != null && playTimeField.get() != null ? playTimeField.get() : 0);
            }
            if ((dirtyFlags & 0x62L) != 0x0L) {
                ObservableField<String> nameField = null;
                if (viewModel != null) {
                    nameField = viewModel.volumeText;
                }
                // Slot 1 follows volumeText. A null field or a null value leaves nameValue null,
                // and nameText is then set with null.
                this.updateRegistration(1, nameField);
                if (nameField != null) {
                    nameValue = nameField.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0x0L) {
                ObservableField<Integer> totalTimeField = null;
                if (viewModel != null) {
                    totalTimeField = viewModel.endSeconds;
                }
                this.updateRegistration(2, totalTimeField);
                // endSeconds gets the same fallback to 0 as startSeconds before it is formatted.
                totalTimeValue = PlayTimeFormatter.formatPlayTime(totalTimeField != null && totalTimeField.get() != null ? totalTimeField.get() : 0);
            }
            if ((dirtyFlags & 0x68L) != 0x0L) {
                ObservableField<String> titleField = null;
                if (viewModel != null) {
                    titleField = viewModel.startTime;
                }
                // Slot 3 follows startTime, whose value goes to titleText.
                this.updateRegistration(3, titleField);
                if (titleField != null) {
                    titleValue = titleField.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0x0L) {
                ObservableField<String> statusField = null;
                if (viewModel != null) {
                    statusField = viewModel.speedText;
                }
                // Slot 4 follows speedText, whose value goes to statusText.
                this.updateRegistration(4, statusField);
                if (statusField != null) {
                    statusValue = statusField.get();
                }
            }
        }
        // Only a new view model or a full refresh matches 0x60, so click handlers are not set
        // again on plain field changes.
        if ((dirtyFlags & 0x60L) != 0x0L) {
            CommandViewAdapter.onClickCommand(this.backImage, backClick, false);
            CommandViewAdapter.onClickCommand(this.saveImage, saveClick, true);
            CommandViewAdapter.onClickCommand(this.startMarkImage, startMarkClick, true);
            CommandViewAdapter.onClickCommand(this.endMarkImage, endMarkClick, true);
            CommandViewAdapter.onClickCommand(this.resetMarkImage, resetMarkClick, true);
        }
        if ((dirtyFlags & 0x68L) != 0x0L) {
            // Example: a startTime change alone sets 0x8. Mask 0x68 matches, so titleText gets the
            // new startTime value while the other texts keep theirs.
            TextViewBindingAdapter.setText(this.titleText, titleValue);
        }
        if ((dirtyFlags & 0x62L) != 0x0L) {
            // volumeText is shown in nameText.
            TextViewBindingAdapter.setText(this.nameText, nameValue);
        }
        if ((dirtyFlags & 0x70L) != 0x0L) {
            TextViewBindingAdapter.setText(this.statusText, statusValue);
        }
        if ((dirtyFlags & 0x61L) != 0x0L) {
            // startSeconds is shown in sizeText and endSeconds in durationText.
            TextViewBindingAdapter.setText(this.sizeText, playTimeValue);
        }
        if ((dirtyFlags & 0x64L) != 0x0L) {
            TextViewBindingAdapter.setText(this.durationText, totalTimeValue);
        }
    }
    
    public static ActivityCutAudioBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // The root of this layout must carry the tag layout/activity_cut_audio_0. Any other tag,
        // or no tag at all, throws a RuntimeException.
        if (!"layout/activity_cut_audio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor then looks up all views and schedules a full rebind.
        return new ActivityCutAudioBinding(dataBindingComponent, view);
    }
}
