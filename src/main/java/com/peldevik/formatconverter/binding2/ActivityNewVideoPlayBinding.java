/*
 * Keeps one dirty-bit word that setViewModel, invalidateAll and the filePath callback raise, and
 * that executeBindings drains under the instance lock. filePath is registered in slot 0, so each
 * set on it comes back through onFieldChange as bit 0x1 and a pass that rewrites the title. The
 * back command is rebound only for a new model or a full pass.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binding for layout/activity_new_video_play_0 with a FeaturesViewModel: the file name
 * (filePath, which NewVideoPlayActivity sets) as the title, back through refreshCommand (finish),
 * and videoContainer, to which the activity adds the shared player view.
 * <p>
 * Bits: 0x1 filePath, 0x2 a new view model, 0x4 a full invalidate.
 */
public class ActivityNewVideoPlayBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // video_container carries no binding expression and is found by its id into slot 3.
        sViewsWithIds.put(R.id.video_container, 3);
    }

    public final FrameLayout videoContainer;
    private final LinearLayout mboundView0;
    private final TextView backButton;
    private final TextView titleText;
    private FeaturesViewModel mViewModel;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActivityNewVideoPlayBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot: 0 filePath.
        super(bindingComponent, root, 1);
        // Four slots: root, back button and title by tag in 0 to 2, and the container by id in 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.backButton = (TextView) bindings[1];
        this.backButton.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        // Found by id, so there is no binding tag to clear here.
        this.videoContainer = (FrameLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone lies in both masks, 0x7 and 0x6, so it reruns every step.
            mDirtyFlags = 0x4L;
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
            // 0x2 lies in 0x7 and 0x6, so a new model rereads filePath and rebinds the back click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only registration; any other slot returns false.
                return onFilePathChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onFilePathChanged(ObservableField<String> filePath, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, the whole-value change from set, marks the title dirty.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeaturesViewModel viewModel = mViewModel;
        ObservableField<String> viewModelFilePath = null;
        String viewModelFilePathGet = null;
        BindingCommand refreshCommand = null;

        // 0x7 is every bit, so filePath is reread on any change; there is no narrower mask for it
        // as on the other screens.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.filePath
                viewModelFilePath = viewModel.filePath;
            }
            // Passing null when there is no model drops the callback from the previous model's
            // filePath.
            updateRegistration(0, viewModelFilePath);
            if (viewModelFilePath != null) {
                viewModelFilePathGet = viewModelFilePath.get();
            }
            // 0x6 leaves out 0x1, so a filePath change alone does not rebind the back click.
            if ((dirtyFlags & 0x6L) != 0) {
                if (viewModel != null) {
                    refreshCommand = viewModel.refreshCommand;
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no model the title is set to null and shows empty.
            TextViewBindingAdapter.setText(this.titleText, viewModelFilePathGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // false means the back click is not throttled.
            CommandViewAdapter.onClickCommand(this.backButton, refreshCommand, false);
        }
    }

    public static ActivityNewVideoPlayBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with another layout's tag, or no tag, throws instead of being bound.
        if (!"layout/activity_new_video_play_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNewVideoPlayBinding(bindingComponent, view);
    }
}
