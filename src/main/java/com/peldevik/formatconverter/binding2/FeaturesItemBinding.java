/*
 * Fills one feature tile from a VideoFeatureItemViewModel: its FeatureItem supplies the name, the
 * content text and a background drawable, and its click command is attached to the tile root.
 * setViewModel or invalidateAll sets a bit and asks for a rebind. executeBindings then reads the
 * view model's fields once and writes all four targets together, because no field is observed. A
 * null view model or null featureModel writes null to both texts, passes a null command and leaves
 * the background as it was.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.model.FeatureItem;
import com.peldevik.formatconverter.viewmodel.item.VideoFeatureItemViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binds one tile of the feature grid (ItemBinding.of(1, R.layout.features_item)): the feature's
 * picture as the tile's background, its name and content, and the item click command. Nothing is
 * observed, so changes show only after setViewModel or invalidateAll. 0x1 marks a new view model
 * and 0x2 a full invalidate.
 */
public class FeaturesItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because all three views are found by their binding tags, none by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout layout;
    private final TextView nameText;
    private final TextView contentText;
    private VideoFeatureItemViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public FeaturesItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size is 3: the tile root and the two text views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.layout = (LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.contentText = (TextView) bindings[2];
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone satisfies the 0x3 mask, so the first pass writes every target.
            mDirtyFlags = 0x2L;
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
            // Id 1 is what VideoUpdateViewModel's ItemBinding passes; any other id returns false.
            case 1:
                setViewModel((VideoFeatureItemViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(VideoFeatureItemViewModel viewModel) {
        // Assigned outside the lock; only the flag update is synchronized.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing here is observable.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoFeatureItemViewModel viewModel = mViewModel;
        FeatureItem featureModel = null;
        BindingCommand itemClickCommand = null;
        String featureName = null;
        String featureContent = null;
        int featurePic = 0;

        // 0x3 covers a new view model or a full invalidate, and either one reruns every read.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.featureModel and viewModel.itemClickCommand
                featureModel = viewModel.featureModel;
                itemClickCommand = viewModel.itemClickCommand;
            }
            // A null model leaves both strings null and featurePic at 0, which skips the
            // background step below.
            if (featureModel != null) {
                featureName = featureModel.getName();
                featureContent = featureModel.getContent();
                featurePic = featureModel.getPic();
            }
        }
        // Uses the same mask as the read block, so the writes below always see values read in this
        // pass.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, featureName);
            TextViewBindingAdapter.setText(this.contentText, featureContent);
            // The pictures (lv_bg, fen_bg, lan_bg, cheng_bg) are tile backgrounds; without one the
            // layout's own background stays.
            if (featurePic != 0) {
                // Loads the drawable for the resource id through the tile root's context.
                ViewBindingAdapter.setBackground(this.layout, getDrawableFromResource(this.layout, featurePic));
            }
            // Called on every pass, with a null command when no view model is set.
            CommandViewAdapter.onClickCommand(this.layout, itemClickCommand, false);
        }
    }

    public static FeaturesItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag the constructor already cleared, or a view from another layout, throws
        // here.
        if (!"layout/features_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeaturesItemBinding(bindingComponent, view);
    }
}
