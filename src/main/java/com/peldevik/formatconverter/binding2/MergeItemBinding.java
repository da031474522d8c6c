/*
 * Binds one merge row to an AudioPlayerItemViewModel whose seven observables each own a listener
 * slot and a dirty bit. A change to any of them marks only its own bit, so the next
 * executeBindings pass re-reads and rewrites just the views that depend on it. A new model or a
 * full invalidate passes every mask and rebinds the whole row. Reads come first, then writes in a
 * fixed order: click and scroll wiring, button text and state, duration before cursor, then the
 * time texts and their margins.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding.AudioEditBindingAdapter;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.view.AudioEditView;
import com.peldevik.formatconverter.viewmodel.item.AudioPlayerItemViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binds one row of the merge list (ItemBinding.of(1, R.layout.merge_item), MergeAdapter): the file
 * name, a play / pause button, the AudioEditView that selects the part to keep, and the start and
 * end times that follow its thumbs. The range view reports to the item's scroll commands and
 * follows its duration and playing progress through the adapters of AudioEditBindingAdapter.
 * <p>
 * Observed slots and bits: 0 isPlaying 0x1, 1 playEnabled 0x2, 2 duration 0x4, 3 progress 0x8,
 * 4 startTimeText 0x10, 5 endTimeText 0x20, 6 selectedRange 0x40. 0x80 is a new view model and
 * 0x100 a full invalidate; each mask below is one field's bit plus 0x180.
 */
public class MergeItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-mapped views: all six views are found by their layout tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout layout;
    private final TextView nameText;
    private final TextView playButton;
    private final AudioEditView audioEditView;
    private final TextView startTimeText;
    private final TextView endTimeText;
    private AudioPlayerItemViewModel mViewModel;
    /**
     * All bits set at construction; invalidateAll then narrows it to 0x100.
     */
    private long mDirtyFlags = -1L;

    public MergeItemBinding(DataBindingComponent bindingComponent, View root) {
        // Seven observable slots, matching updateRegistration ids 0 to 6.
        super(bindingComponent, root, 7);
        // Six slots, the root and five bound views, indices 0 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.layout = (LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.playButton = (TextView) bindings[2];
        this.playButton.setTag(null);
        this.audioEditView = (AudioEditView) bindings[3];
        this.audioEditView.setTag(null);
        this.startTimeText = (TextView) bindings[4];
        this.startTimeText.setTag(null);
        this.endTimeText = (TextView) bindings[5];
        this.endTimeText.setTag(null);
        // Stores this binding on the root so the row can be looked up from its view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 alone passes every mask below, since each mask includes 0x180.
            mDirtyFlags = 0x100L;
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
            // Id 1 is what AudioUpdateViewModel's ItemBinding passes.
            case 1:
                setViewModel((AudioPlayerItemViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(AudioPlayerItemViewModel viewModel) {
        // Stored before marking 0x80 so the queued pass reads this model.
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x80 likewise passes every mask, so a new model rebinds every view of the row.
            mDirtyFlags |= 0x80L;
        }
        // Tells listeners of this binding that variable 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n marks bit 1 << n (0x1 to 0x40), in the order given in the class comment.
        if (localFieldId >= 0 && localFieldId < 7 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the bits atomically, so a change during this pass sets fresh bits
            // and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AudioPlayerItemViewModel viewModel = mViewModel;
        MediaItem audioModel = null;
        String audioName = null;
        BindingCommand playPauseCommand = null;
        BindingCommand<AudioEditView.AudioCursor> scrollThumbCommand = null;
        BindingCommand<AudioEditView.AudioCursor> scrollCursorCommand = null;
        ObservableBoolean viewModelIsPlaying = null;
        String playButtonText = null;
        ObservableBoolean viewModelPlayEnabled = null;
        boolean playEnabled = false;
        ObservableField<Integer> viewModelDuration = null;
        int duration = 0;
        ObservableField<Float> viewModelProgress = null;
        float progress = 0f;
        ObservableField<String> viewModelStartTimeText = null;
        String startTime = null;
        ObservableField<String> viewModelEndTimeText = null;
        String endTime = null;
        ObservableField<AudioEditView.AudioCursor> viewModelSelectedRange = null;
        AudioEditView.AudioCursor selectedRange = null;

        // 0x1ff is the union of all bits; with none set, the read stage is skipped.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isPlaying
                    viewModelIsPlaying = viewModel.isPlaying;
                }
                // Moves slot 0's listener onto the current model's isPlaying, or drops it when
                // there is no model.
                updateRegistration(0, viewModelIsPlaying);
                // No model or no field counts as not playing, so the button then shows the play
                // text.
                boolean playing = viewModelIsPlaying != null && viewModelIsPlaying.get();
                // read viewModel.isPlaying.get() ? @string/pause : @string/play
                playButtonText = playing
                        ? playButton.getResources().getString(R.string.pause)
                        : playButton.getResources().getString(R.string.play);
            }
            if ((dirtyFlags & 0x182L) != 0) {
                if (viewModel != null) {
                    // read viewModel.playEnabled: false while the range is still the whole track
                    viewModelPlayEnabled = viewModel.playEnabled;
                }
                updateRegistration(1, viewModelPlayEnabled);
                // Without a model, the button ends up disabled, as playEnabled defaults to false.
                playEnabled = viewModelPlayEnabled != null && viewModelPlayEnabled.get();
            }
            if ((dirtyFlags & 0x184L) != 0) {
                if (viewModel != null) {
                    // read viewModel.duration (milliseconds; unset gives 0)
                    viewModelDuration = viewModel.duration;
                }
                updateRegistration(2, viewModelDuration);
                Integer value = viewModelDuration != null ? viewModelDuration.get() : null;
                // Unboxes with a fallback: an empty field gives 0 rather than a
                // NullPointerException.
                duration = value != null ? value : 0;
            }
            // Read also on a duration change, which places the cursor again.
            if ((dirtyFlags & 0x18cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.progress (the playing position in milliseconds; unset gives 0)
                    viewModelProgress = viewModel.progress;
                }
                updateRegistration(3, viewModelProgress);
                Float value = viewModelProgress != null ? viewModelProgress.get() : null;
                progress = value != null ? value : 0f;
            }
            if ((dirtyFlags & 0x190L) != 0) {
                if (viewModel != null) {
                    viewModelStartTimeText = viewModel.startTimeText;
                }
                updateRegistration(4, viewModelStartTimeText);
                // A null field leaves startTime null, and that null is written to the label.
                if (viewModelStartTimeText != null) {
                    startTime = viewModelStartTimeText.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (viewModel != null) {
                    viewModelEndTimeText = viewModel.endTimeText;
                }
                updateRegistration(5, viewModelEndTimeText);
                if (viewModelEndTimeText != null) {
                    endTime = viewModelEndTimeText.get();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.selectedRange: the thumbs' positions, for the time labels
                    viewModelSelectedRange = viewModel.selectedRange;
                }
                updateRegistration(6, viewModelSelectedRange);
                if (viewModelSelectedRange != null) {
                    selectedRange = viewModelSelectedRange.get();
                }
            }
            // Plain fields, read on a model swap or a full invalidate.
            if ((dirtyFlags & 0x180L) != 0) {
                if (viewModel != null) {
                    // These fields are not observable; replacing them on a bound model shows only
                    // after a new setViewModel or invalidateAll.
                    audioModel = viewModel.audioModel;
                    playPauseCommand = viewModel.playPauseCommand;
                    scrollThumbCommand = viewModel.scrollThumbCommand;
                    scrollCursorCommand = viewModel.scrollCursorCommand;
                }
                if (audioModel != null) {
                    // A model without audioModel leaves the name text null.
                    audioName = audioModel.getName();
                }
            }
        }
        if ((dirtyFlags & 0x180L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, audioName);
            // Passes the current model's playPauseCommand for the button's click, null when there
            // is no model.
            CommandViewAdapter.onClickCommand(this.playButton, playPauseCommand, false);
            if (viewModel != null) {
                // Hands both scroll commands to the range view only when a model exists.
                AudioEditBindingAdapter.bindScrollListeners(this.audioEditView, scrollThumbCommand, scrollCursorCommand);
            } else {
                // Without a model the view reports to no one.
                this.audioEditView.setOnScrollListener(null);
            }
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // Runs on isPlaying changes, so the playback state flips the label between play and
            // pause without touching other views.
            TextViewBindingAdapter.setText(this.playButton, playButtonText);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            this.playButton.setEnabled(playEnabled);
        }
        // The duration goes first, since the cursor is placed as a share of it.
        if ((dirtyFlags & 0x184L) != 0) {
            // bindDuration sees 0 when the model has no duration yet.
            AudioEditBindingAdapter.bindDuration(this.audioEditView, duration);
        }
        if ((dirtyFlags & 0x18cL) != 0) {
            // Mask 0x18c also holds 0x4, so a new duration is followed by placing the cursor again
            // with the latest progress.
            AudioEditBindingAdapter.bindCursor(this.audioEditView, progress);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.startTimeText, startTime);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            TextViewBindingAdapter.setText(this.endTimeText, endTime);
        }
        // A null range leaves the labels' margins as they are.
        if ((dirtyFlags & 0x1c0L) != 0) {
            // Both labels follow the same range object, so a thumb move updates both margins in
            // one pass.
            AudioEditBindingAdapter.bindLeftMargin(this.startTimeText, selectedRange);
            AudioEditBindingAdapter.bindRightMargin(this.endTimeText, selectedRange);
        }
    }

    public static MergeItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses views other than the tagged merge_item root, including a root already bound,
        // whose tag the constructor cleared.
        if (!"layout/merge_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MergeItemBinding(bindingComponent, view);
    }
}
