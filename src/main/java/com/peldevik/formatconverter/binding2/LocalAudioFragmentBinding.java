/*
 * Drives the local audio fragment's loading bar and empty message from two ObservableBoolean
 * fields of the view model; the RecyclerView is only exposed for the fragment to set up.
 * setViewModel stores the model and queues a pass. Each pass re-registers both booleans against
 * the current model, reads them and sets both views' visibility together. A change to either
 * boolean lands in onFieldChange, sets its bit and, by returning true, brings another pass.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.LocalAudioFragmentViewModel;

/**
 * Binds fragment_local_audio to a LocalAudioFragmentViewModel: audioChecked means loading,
 * mergeChecked means the list has rows. Bits: 0x1 audioChecked, 0x2 mergeChecked, 0x4 view model
 * replaced, 0x8 full invalidation.
 */
public class LocalAudioFragmentBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Only the RecyclerView is found by id, as slot 3; slots 0 to 2 are tagged views found by
     * their tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view_local_audio, 3);
    }

    private final FrameLayout rootLayout;
    private final ProgressBar loadingBar;
    private final TextView emptyText;
    public final RecyclerView recyclerView;
    private LocalAudioFragmentViewModel mViewModel;
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x8.
     */
    private long mDirtyFlags = -1L;

    public LocalAudioFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // 2 observable slots: 0 audioChecked, 1 mergeChecked.
        super(bindingComponent, root, 2);
        // Four slots: root, progress bar, empty text and RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingBar = (ProgressBar) bindings[1];
        this.loadingBar.setTag(null);
        this.emptyText = (TextView) bindings[2];
        this.emptyText.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        // Registers this binding on the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone passes the mask in executeBindings.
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
            // Variable id 1 is the view model; any other id is refused with false.
            case 1:
                setViewModel((LocalAudioFragmentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(LocalAudioFragmentViewModel viewModel) {
        // Stored before marking 0x4, so the queued pass reads this model; passing null leaves both
        // booleans unread, so the bar hides and the empty text shows.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells listeners of this binding that variable 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 holds audioChecked, registered in executeBindings.
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onHasRowsChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingChanged(ObservableBoolean viewModelAudioChecked, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, a whole-value change, is counted; true makes the base class schedule
            // a pass.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onHasRowsChanged(ObservableBoolean viewModelMergeChecked, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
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
        LocalAudioFragmentViewModel viewModel = mViewModel;
        ObservableBoolean viewModelAudioChecked = null;
        ObservableBoolean viewModelMergeChecked = null;
        boolean loading = false;
        boolean hasRows = false;

        // Both views depend on both fields, so one mask covers every change.
        if ((dirtyFlags & 0xfL) != 0) {
            if (viewModel != null) {
                // read viewModel.audioChecked, viewModel.mergeChecked
                viewModelAudioChecked = viewModel.audioChecked;
                viewModelMergeChecked = viewModel.mergeChecked;
            }
            // Moves the slot listeners to the current model's fields, or drops them when the model
            // is null, so an old model's booleans stop triggering passes.
            updateRegistration(0, viewModelAudioChecked);
            updateRegistration(1, viewModelMergeChecked);
            if (viewModelAudioChecked != null) {
                loading = viewModelAudioChecked.get();
            }
            if (viewModelMergeChecked != null) {
                hasRows = viewModelMergeChecked.get();
            }
            // With loading true, the bar shows and the empty text hides whatever hasRows says.
            // With loading false and hasRows true, both hide. With loading false and hasRows
            // false, only the empty text shows.
            this.loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            // The empty text waits for the loading to end.
            this.emptyText.setVisibility(!loading && !hasRows ? View.VISIBLE : View.GONE);
        }
    }

    public static LocalAudioFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The constructor clears the "layout/fragment_local_audio_0" tag on the root, so a view
        // from another layout, or one already bound, throws here.
        if (!"layout/fragment_local_audio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LocalAudioFragmentBinding(bindingComponent, view);
    }
}
