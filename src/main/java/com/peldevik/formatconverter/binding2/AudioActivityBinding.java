/*
 * Binds the audition screen's elapsed-time text, total-time text and play button to an
 * AudioUpdateViewModel, and exposes the remaining views by id for the activity to drive. Setting a
 * view model, or a change in one of its three observables, ORs a bit into mDirtyFlags and asks for
 * a rebind. executeBindings then takes and clears the flags under the lock, re-reads only the
 * observables whose bit (or the view-model or invalidate bit) is set, and re-registers listeners
 * on them. The slot numbers passed to updateRegistration match the localFieldId cases in
 * onFieldChange, which is how a fired listener knows which bit to set.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.util.PlayTimeFormatter;
import com.peldevik.formatconverter.viewmodel.AudioUpdateViewModel;

/**
 * Binding for layout/acctivity_audition_0 with an AudioUpdateViewModel, as AuditionActivity uses
 * it: elapsedSeconds holds the elapsed second and durationSeconds the track's length in seconds, both shown
 * as mm:ss; isPlaying picks the play button's word. The title, the save button, the disc, the seek
 * bar and the back button are exposed by id, since the activity drives them itself.
 * <p>
 * Bits: 0x1 elapsedSeconds, 0x2 durationSeconds, 0x4 isPlaying, 0x8 a new view model, 0x10 a full invalidate.
 */
public class AudioActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to indices 4 to 8 in the array that mapBindings fills; the root and the three
     * bound text views take indices 0 to 3.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.audition_back_btn, 4);
        sViewsWithIds.put(R.id.audition_title_tv, 5);
        sViewsWithIds.put(R.id.audition_save_btn, 6);
        sViewsWithIds.put(R.id.audition_disc_iv, 7);
        sViewsWithIds.put(R.id.audition_seek_bar, 8);
    }

    public final TextView playButton;
    public final TextView backButton;
    public final TextView titleText;
    public final TextView saveButton;
    public final ImageView discImage;
    public final SeekBar seekBar;
    private final LinearLayout mboundView0;
    private final TextView elapsedText;
    private final TextView durationText;
    private AudioUpdateViewModel mViewModel;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1L;

    public AudioActivityBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 elapsedSeconds, 1 durationSeconds, 2 isPlaying.
        super(bindingComponent, root, 3);
        // The array size is 9: the root, three bound text views and five id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tag that mapBindings read means this root no longer passes the check in
        // bind.
        this.mboundView0.setTag(null);
        this.playButton = (TextView) bindings[1];
        this.playButton.setTag(null);
        this.elapsedText = (TextView) bindings[2];
        this.elapsedText.setTag(null);
        this.durationText = (TextView) bindings[3];
        this.durationText.setTag(null);
        this.backButton = (TextView) bindings[4];
        this.titleText = (TextView) bindings[5];
        this.saveButton = (TextView) bindings[6];
        this.discImage = (ImageView) bindings[7];
        this.seekBar = (SeekBar) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x10 appears in every mask that executeBindings
            // tests (0x1f, 0x19, 0x1a, 0x1c), so this bit alone redraws all three texts.
            mDirtyFlags = 0x10L;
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
            // Id 1 is the view-model variable; an object of another type fails the cast with a
            // ClassCastException.
            case 1:
                setViewModel((AudioUpdateViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(AudioUpdateViewModel viewModel) {
        // Only the flag update is inside the lock; the field itself is assigned outside it.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // Lets listeners on this binding know that variable 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the base class the change matters, and it then requests a rebind.
        switch (localFieldId) {
            case 0:
                return onElapsedChanged((ObservableInt) object, fieldId);
            case 1:
                return onDurationChanged((ObservableInt) object, fieldId);
            case 2:
                return onPlayingChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onElapsedChanged(ObservableInt elapsedSeconds, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, the whole-value notification, sets the bit; any other id is ignored
            // and returns false.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onDurationChanged(ObservableInt durationSeconds, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onPlayingChanged(ObservableBoolean isPlaying, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives while the views are
            // being set marks new bits and causes another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AudioUpdateViewModel viewModel = mViewModel;
        ObservableInt viewModelElapsedSeconds = null;
        String elapsedTime = null;
        ObservableInt viewModelDurationSeconds = null;
        String totalTime = null;
        ObservableBoolean viewModelIsPlaying = null;
        String playButtonText = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is elapsed (0x1), new view model (0x8) and invalidate (0x10). A new view model
            // forces a re-read because its fields may be different objects.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.elapsedSeconds: the elapsed seconds
                    viewModelElapsedSeconds = viewModel.elapsedSeconds;
                }
                // Passing null drops the listener on the previous observable; passing a new object
                // moves the listener to it in slot 0.
                updateRegistration(0, viewModelElapsedSeconds);
                int seconds = 0;
                if (viewModelElapsedSeconds != null) {
                    seconds = viewModelElapsedSeconds.get();
                }
                // With no view model or no field, seconds stays 0, so the text shows
                // formatPlayTime(0).
                elapsedTime = PlayTimeFormatter.formatPlayTime(seconds);
            }
            // 0x1a is duration (0x2), new view model (0x8) and invalidate (0x10).
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.durationSeconds: the track's length in seconds
                    viewModelDurationSeconds = viewModel.durationSeconds;
                }
                updateRegistration(1, viewModelDurationSeconds);
                int seconds = 0;
                if (viewModelDurationSeconds != null) {
                    seconds = viewModelDurationSeconds.get();
                }
                totalTime = PlayTimeFormatter.formatPlayTime(seconds);
            }
            // 0x1c is isPlaying (0x4), new view model (0x8) and invalidate (0x10).
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.isPlaying
                    viewModelIsPlaying = viewModel.isPlaying;
                }
                updateRegistration(2, viewModelIsPlaying);
                // A missing view model or observable counts as not playing, so the button shows
                // the play string.
                boolean playing = false;
                if (viewModelIsPlaying != null) {
                    playing = viewModelIsPlaying.get();
                }
                // read viewModel.isPlaying.get() ? @string/pause : @string/play
                playButtonText = playing
                        ? playButton.getResources().getString(R.string.pause)
                        : playButton.getResources().getString(R.string.play);
            }
        }
        // These masks match the read blocks, so each text is written only when its string was just
        // computed; for example, a change to isPlaying alone (0x4) rewrites only the play button.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.elapsedText, elapsedTime);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.durationText, totalTime);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.playButton, playButtonText);
        }
    }

    public static AudioActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // Requires the tag that the layout puts on its root; a view from another layout, or a root
        // whose tag the constructor already cleared, throws.
        if (!"layout/acctivity_audition_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AudioActivityBinding(bindingComponent, view);
    }
}
