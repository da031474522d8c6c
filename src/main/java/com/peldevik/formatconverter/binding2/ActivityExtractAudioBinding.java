/*
 * Connects the views of the activity_extract_audio layout to a FeaturesViewModel through Android
 * data binding. Five observable string fields of the view model feed five text views, two of them
 * with a unit string from resources appended. Seven view-model commands become click handlers on
 * the icon, a text view and the row layouts. Field listeners and setViewModel record what changed
 * as bits in dirtyFlags and request a rebind; executeBindings then takes and clears those bits
 * under the lock and updates only the views whose mask they hit. The player, the banner container
 * and textView3 are looked up by id and exposed, but nothing is bound to them here.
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

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

public class ActivityExtractAudioBinding extends ViewDataBinding {
    /**
     * The layout has no included layouts, so mapBindings is given null for them.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    /**
     * Only three views are looked up by id, into slots 13 to 15. Slots 0 to 12 hold the views
     * found through binding tags.
     */
    private static final SparseIntArray viewIdMap;
    
    /**
     * May be null. Then the plain texts become null, the two unit texts start with the text null,
     * and every click command is null.
     */
    private FeaturesViewModel viewModel;
    
    /**
     * Bits 0x1 to 0x10 are bitRate, sampleRate, outputFormat, fadeIn and fadeOut in slot order,
     * 0x20 is a new view model and 0x40 is a full refresh.
     */
    private long dirtyFlags;
    
    /**
     * The public views from slots 13 to 15 get no text or listener from this class.
     */
    public final LinearLayout bannerContainer;
    
    /**
     * The private views occupy slots 0 to 12, and every one except rootLayout receives a text or a
     * click command in executeBindings.
     */
    private final LinearLayout rootLayout;
    
    private final ImageView iconImage;
    
    private final LinearLayout titleLayout;
    
    private final TextView titleText;
    
    private final TextView subtitleText;
    
    private final LinearLayout bitrateLayout;
    
    private final TextView bitrateText;
    
    private final LinearLayout sampleRateLayout;
    
    private final TextView sampleRateText;
    
    private final LinearLayout channelLayout;
    
    private final TextView channelText;
    
    private final LinearLayout durationLayout;
    
    private final TextView durationText;
    
    public final IjkVideoView playerView;
    
    public final TextView textView3;
    
    static {
        viewIdMap = new SparseIntArray();
        ActivityExtractAudioBinding.viewIdMap.put(R.id.player, 13);
        ActivityExtractAudioBinding.viewIdMap.put(R.id.textView3, 14);
        ActivityExtractAudioBinding.viewIdMap.put(R.id.banner_view_container, 15);
    }
    
    public ActivityExtractAudioBinding(final DataBindingComponent bindingComponent, final View root) {
        // Five observable slots, in order: bitRate, sampleRate, outputFormat, fadeIn, fadeOut.
        super(bindingComponent, root, 5);
        // Replaced by 64 when invalidateAll runs at the end of this constructor.
        this.dirtyFlags = -1L;
        // 16 is the array size, covering slots 0 through 15.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 16, ActivityExtractAudioBinding.includes, ActivityExtractAudioBinding.viewIdMap);
        this.bannerContainer = (LinearLayout)mapBindings[15];
        this.rootLayout = (LinearLayout)mapBindings[0];
        // Each binding tag is cleared once its view has been looked up; it is not needed after the
        // lookup.
        this.rootLayout.setTag(null);
        this.iconImage = (ImageView)mapBindings[1];
        this.iconImage.setTag(null);
        this.titleLayout = (LinearLayout)mapBindings[10];
        this.titleLayout.setTag(null);
        this.titleText = (TextView)mapBindings[11];
        this.titleText.setTag(null);
        this.subtitleText = (TextView)mapBindings[12];
        this.subtitleText.setTag(null);
        this.bitrateLayout = (LinearLayout)mapBindings[2];
        this.bitrateLayout.setTag(null);
        this.bitrateText = (TextView)mapBindings[3];
        this.bitrateText.setTag(null);
        this.sampleRateLayout = (LinearLayout)mapBindings[4];
        this.sampleRateLayout.setTag(null);
        this.sampleRateText = (TextView)mapBindings[5];
        this.sampleRateText.setTag(null);
        this.channelLayout = (LinearLayout)mapBindings[6];
        this.channelLayout.setTag(null);
        this.channelText = (TextView)mapBindings[7];
        this.channelText.setTag(null);
        this.durationLayout = (LinearLayout)mapBindings[8];
        this.durationLayout.setTag(null);
        this.durationText = (TextView)mapBindings[9];
        this.durationText.setTag(null);
        this.playerView = (IjkVideoView)mapBindings[13];
        this.textView3 = (TextView)mapBindings[14];
        // Stores this binding on the root view so the library can find it from that view.
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x40 is in every mask of executeBindings, so the next pass rewrites all five
            // texts and seven commands.
            this.dirtyFlags = 64L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any change is waiting for executeBindings, which zeroes the flags at its
            // start.
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Only id 1, the view model, is accepted; other ids return false. A value of another type
        // with id 1 throws ClassCastException.
        if (variableId != 1) {
            return false;
        }
        this.setViewModel((FeaturesViewModel)variable);
        return true;
    }
    
    public void setViewModel(final FeaturesViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 is in every mask, so a new view model rebinds everything and moves the five
            // listeners to its fields.
            this.dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot numbers follow the updateRegistration calls in executeBindings: 0 bitRate, 1
        // sampleRate, 2 outputFormat, 3 fadeIn, 4 fadeOut.
        switch (localFieldId) {
            case 0: {
                return this.onBitrateChanged((ObservableField<String>)object, fieldId);
            }
            case 1: {
                return this.onSampleRateChanged((ObservableField<String>)object, fieldId);
            }
            case 2: {
                return this.onNameChanged((ObservableField<String>)object, fieldId);
            }
            case 3: {
                return this.onSizeChanged((ObservableField<String>)object, fieldId);
            }
            case 4: {
                return this.onStatusChanged((ObservableField<String>)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * ObservableField signals a value change with field id 0. That sets 0x1 and returns true so a
     * rebind is scheduled; other ids return false.
     */
    private boolean onBitrateChanged(final ObservableField<String> observableField, final int fieldId) {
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
     * Same rule, with bit 0x2 for sampleRate.
     */
    private boolean onSampleRateChanged(final ObservableField<String> observableField, final int fieldId) {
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
     * Same rule for slot 2, outputFormat, with bit 0x4.
     */
    private boolean onNameChanged(final ObservableField<String> observableField, final int fieldId) {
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
     * Same rule for slot 3, fadeIn, with bit 0x8.
     */
    private boolean onSizeChanged(final ObservableField<String> observableField, final int fieldId) {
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
     * Same rule for slot 4, fadeOut, with bit 0x10.
     */
    private boolean onStatusChanged(final ObservableField<String> observableField, final int fieldId) {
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
        // Taking and zeroing the flags under one lock lets a change that arrives mid-pass set new
        // bits and trigger another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String nameValue = null;
        String sampleRateValue = null;
        String bitrateValue = null;
        ObservableField<String> bitrateField = null;
        BindingCommand sampleRateClick = null;
        BindingCommand durationClick = null;
        BindingCommand subtitleClick = null;
        BindingCommand titleClick = null;
        // All reads below use this local copy, so one pass works against a single view model.
        final FeaturesViewModel viewModel = this.viewModel;
        BindingCommand channelClick = null;
        BindingCommand iconClick = null;
        BindingCommand bitrateClick = null;
        String fadeInValue = null;
        String fadeOutValue = null;
        // With no bit set nothing is read here, and no view is written below.
        if ((dirtyFlags & 0x7FL) != 0x0L) {
            // Example: a bitRate change alone sets 0x1. Mask 0x61 matches and 0x60 does not, so
            // only channelText is rewritten.
            if ((dirtyFlags & 0x61L) != 0x0L) {
                if (viewModel != null) {
                    bitrateField = viewModel.bitRate;
                }
                // Points the slot-0 listener at the current bitRate field, so a swapped-out model
                // stops triggering rebinds; a null field removes the listener.
                this.updateRegistration(0, bitrateField);
                // A null view model or an unset bitRate still concatenates, because Java turns
                // null into the text "null" before appending the kbps string.
                bitrateValue = (bitrateField != null ? bitrateField.get() : null) + this.channelText.getResources().getString(R.string.kbps);
            }
            // Commands are fetched only for a new view model or a full refresh; with a null view
            // model all seven stay null.
            if ((dirtyFlags & 0x60L) != 0x0L && viewModel != null) {
                sampleRateClick = viewModel.saveCommand;
                durationClick = viewModel.resumeCommand;
                subtitleClick = viewModel.pickCommand;
                titleClick = viewModel.finishCommand;
                channelClick = viewModel.cancelCommand;
                iconClick = viewModel.refreshCommand;
                bitrateClick = viewModel.outputFormatCommand;
            }
            if ((dirtyFlags & 0x62L) != 0x0L) {
                ObservableField<String> sampleRateField = null;
                if (viewModel != null) {
                    sampleRateField = viewModel.sampleRate;
                }
                // Slot 1 now follows the current sampleRate field.
                this.updateRegistration(1, sampleRateField);
                // Uses the same concatenation as bitRate but with the hz string. For example,
                // 44100 gives 44100 followed by that string, and a missing value gives null
                // followed by it.
                sampleRateValue = (sampleRateField != null ? sampleRateField.get() : null) + this.sampleRateText.getResources().getString(R.string.hz);
            }
            if ((dirtyFlags & 0x64L) != 0x0L) {
                ObservableField<String> nameField = null;
                if (viewModel != null) {
                    nameField = viewModel.outputFormat;
                }
                // Slot 2 follows outputFormat. A null field or value leaves nameValue null, and
                // bitrateText is then set with null.
                this.updateRegistration(2, nameField);
                if (nameField != null) {
                    nameValue = nameField.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0x0L) {
                ObservableField<String> fadeInField = null;
                if (viewModel != null) {
                    fadeInField = viewModel.fadeIn;
                }
                // Slot 3 follows fadeIn, whose value goes to durationText.
                this.updateRegistration(3, fadeInField);
                if (fadeInField != null) {
                    fadeInValue = fadeInField.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0x0L) {
                ObservableField<String> fadeOutField = null;
                if (viewModel != null) {
                    fadeOutField = viewModel.fadeOut;
                }
                // Slot 4 follows fadeOut, whose value goes to titleText.
                this.updateRegistration(4, fadeOutField);
                if (fadeOutField != null) {
                    fadeOutValue = fadeOutField.get();
                }
            }
        }
        // Only a new view model or a full refresh matches 0x60, so field changes alone never reset
        // click handlers.
        if ((dirtyFlags & 0x60L) != 0x0L) {
            // Handlers: iconImage gets refreshCommand, titleLayout finishCommand, subtitleText
            // pickCommand, bitrateLayout outputFormatCommand, sampleRateLayout saveCommand,
            // channelLayout cancelCommand and durationLayout resumeCommand; each call passes false
            // as the third argument.
            CommandViewAdapter.onClickCommand(this.iconImage, iconClick, false);
            CommandViewAdapter.onClickCommand(this.titleLayout, titleClick, false);
            CommandViewAdapter.onClickCommand(this.subtitleText, subtitleClick, false);
            CommandViewAdapter.onClickCommand(this.bitrateLayout, bitrateClick, false);
            CommandViewAdapter.onClickCommand(this.sampleRateLayout, sampleRateClick, false);
            CommandViewAdapter.onClickCommand(this.channelLayout, channelClick, false);
            CommandViewAdapter.onClickCommand(this.durationLayout, durationClick, false);
        }
        // Texts go by bit: fadeOut to titleText, outputFormat to bitrateText, sampleRate to
        // sampleRateText, bitRate to channelText, fadeIn to durationText.
        if ((dirtyFlags & 0x70L) != 0x0L) {
            TextViewBindingAdapter.setText(this.titleText, fadeOutValue);
        }
        // Example: an outputFormat change alone sets 0x4. Mask 0x64 matches, so bitrateText is
        // rewritten and the other four texts are left alone.
        if ((dirtyFlags & 0x64L) != 0x0L) {
            TextViewBindingAdapter.setText(this.bitrateText, nameValue);
        }
        if ((dirtyFlags & 0x62L) != 0x0L) {
            TextViewBindingAdapter.setText(this.sampleRateText, sampleRateValue);
        }
        if ((dirtyFlags & 0x61L) != 0x0L) {
            TextViewBindingAdapter.setText(this.channelText, bitrateValue);
        }
        if ((dirtyFlags & 0x68L) != 0x0L) {
            TextViewBindingAdapter.setText(this.durationText, fadeInValue);
        }
    }
    
    public static ActivityExtractAudioBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Only a root tagged layout/activity_extract_audio_0 is accepted. Any other tag, or a
        // missing one, throws a RuntimeException.
        if (!"layout/activity_extract_audio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor looks up the views and schedules a full rebind.
        return new ActivityExtractAudioBinding(dataBindingComponent, view);
    }
}
