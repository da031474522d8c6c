/*
 * Connects one clickable icon on the video play layout to a FeaturesViewModel's refreshCommand. No
 * observables are registered, so only setViewModel (bit 0x1) and invalidateAll (bit 0x2) mark the
 * binding dirty. executeBindings reads the command and attaches it to featureIcon whenever either
 * bit is set. bind requires a root tagged for this layout.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

public class ActivityVideoPlayBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No views are found by id; both views are located by tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout feaureIcon;

    public ActivityVideoPlayBinding(DataBindingComponent component, View view) {
        // Reserves 0 listener slots because nothing here is observed, which is why onFieldChange
        // always returns false.
        super(component, view, 0);
        Object[] bindings = mapBindings(component, view, 2, includes, sViewsWithIds);
        feaureIcon = (LinearLayout) bindings[0];
        feaureIcon.setTag(null);
        featureIcon = (ImageView) bindings[1];
        featureIcon.setTag(null);
        setRootTag(view);
        // Sets bit 0x2 so the first pass attaches the command.
        invalidateAll();
    }

    /**
     * Declared below the constructor, yet assigned in it; field initializers such as mDirtyFlags =
     * -1L run before the constructor body, so invalidateAll then overwrites -1 with 2.
     */
    private final ImageView featureIcon;
    private FeaturesViewModel viewModel;
    private long mDirtyFlags = -1L;

    public static ActivityVideoPlayBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_video_play_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVideoPlayBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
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
                // Only variable id 1 is accepted; a value that is not a FeaturesViewModel fails at
                // the cast.
                setViewModel((FeaturesViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(FeaturesViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 makes the next pass re-read refreshCommand from the new model.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        BindingCommand viewModelRefreshCommand = null;
        FeaturesViewModel viewModel = this.viewModel;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 covers both bits, so every pass with work re-reads the command; with a null model,
        // null is passed to the icon.
        if ((dirtyFlags & 0x3L) != 0) {

            if (viewModel != null) {
                // read viewModel.refreshCommand
                viewModelRefreshCommand = viewModel.refreshCommand;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            CommandViewAdapter.onClickCommand(this.featureIcon, viewModelRefreshCommand, false);
        }
    }
}
