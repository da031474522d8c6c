/*
 * Keeps the video compression screen in step with a VideoUpdateViewModel through the data binding
 * base class. Two string observables, titleText and subtitleText, each own a dirty bit and a
 * registration slot. A change only sets the bit and asks for a rebind, and executeBindings later
 * copies the current strings into two text views. Two click commands are attached when the view
 * model is set or a full rebind runs. The player, seek bar, banner container and one text view are
 * found by id and left public for the screen to drive.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.VideoUpdateViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binds activity_video_compression to a VideoUpdateViewModel. The bits are 1 titleText, 2
 * subtitleText, 4 the view model and 8 a full rebind.
 */
public class ActivityVideoCompressionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Four views are found by id at indexes 5 to 8; indexes 0 to 4 are the bound views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout bannerViewContainer;
    public final IjkVideoView playerView;
    public final SeekBar seekBar;
    public final TextView tvTextView4;
    private final LinearLayout llRoot;
    private final ImageView ivIcon;
    private final TextView tvSubtitle;
    private final TextView tvSize;
    private final TextView tvInfo;
    /**
     * All bits are set until the constructor's invalidateAll narrows the pending set to the
     * full-rebind bit 8.
     */
    private long dirtyFlags = -1;
    private VideoUpdateViewModel viewModel;

    static {
        sViewsWithIds.put(R.id.player, 5);
        sViewsWithIds.put(R.id.textView4, 6);
        sViewsWithIds.put(R.id.seek_bar, 7);
        sViewsWithIds.put(R.id.banner_view_container, 8);
    }

    public ActivityVideoCompressionBinding(DataBindingComponent component, View view) {
        // Two observable slots: 0 is titleText and 1 is subtitleText.
        super(component, view, 2);
        // The array has 9 slots for indexes 0 to 8, and each one read below must be present in the
        // layout.
        Object[] os = mapBindings(component, view, 9, includedLayouts, sViewsWithIds);
        bannerViewContainer = (LinearLayout) os[8];
        llRoot = (LinearLayout) os[0];
        llRoot.setTag(null);
        ivIcon = (ImageView) os[1];
        ivIcon.setTag(null);
        tvSubtitle = (TextView) os[2];
        tvSubtitle.setTag(null);
        tvSize = (TextView) os[3];
        tvSize.setTag(null);
        tvInfo = (TextView) os[4];
        tvInfo.setTag(null);
        playerView = (IjkVideoView) os[5];
        seekBar = (SeekBar) os[7];
        tvTextView4 = (TextView) os[6];
        setRootTag(view);
        invalidateAll();
    }

    public static ActivityVideoCompressionBinding bind(View v, DataBindingComponent dbc) {
        // Only a root with this exact tag is bound; anything else, including no tag, throws a
        // RuntimeException naming the tag found.
        if (!"layout/activity_video_compression_0".equals(v.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + v.getTag());
        }
        return new ActivityVideoCompressionBinding(dbc, v);
    }

    /**
     * Replaces the bits with 8, which every mask in executeBindings contains, then schedules the
     * pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8;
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
     * Accepts only id 1, cast to VideoUpdateViewModel, which throws ClassCastException for other
     * types; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 1: the view model variable
            case 1:
                setViewModel((VideoUpdateViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 4 falls in all three masks, so a new model, or null, re-registers both strings,
     * refetches the commands and rewrites both texts; with null, both texts become null.
     */
    public void setViewModel(VideoUpdateViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is titleText and slot 1 is subtitleText, as passed to updateRegistration; a true
        // result makes the base class schedule a rebind, and other slots are ignored.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, the notification sent when the field's value is set, marks bit 1; subtitle
     * changes use bit 2 in the same way.
     */
    private boolean onTitleChanged(ObservableField<String> ViewModelTitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(ObservableField<String> ViewModelSubtitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 2;
                }
                return true;
        }
        return false;
    }

    /**
     * Example: a new subtitleText value sets only bit 2. 2 & 0xe is nonzero, so tvSubtitle is
     * rewritten, while 2 & 0xd and 2 & 0xc are zero, leaving tvSize and both click commands
     * untouched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Take the pending flags and clear them
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelSubtitleGet = null;
        String viewModelTitleGet = null;
        ObservableField<String> viewModelTitleText = null;
        VideoUpdateViewModel viewModel = this.viewModel;
        BindingCommand confirmCommand = null;
        BindingCommand refreshCommand = null;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is titleText (1) plus the model bit 4 and the full-rebind bit 8; 0xe below is
            // the subtitleText counterpart.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelTitleText = viewModel.titleText;
                }
                // Registering even a null observable drops the listener left by a previous model
                // in slot 0.
                updateRegistration(0, viewModelTitleText);

                if (viewModelTitleText != null) {
                    viewModelTitleGet = viewModelTitleText.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<String> subtitleValue = null;
                if (viewModel != null) {
                    subtitleValue = viewModel.subtitleText;
                }
                updateRegistration(1, subtitleValue);

                if (subtitleValue != null) {
                    viewModelSubtitleGet = subtitleValue.get();
                }
            }
            // 0xc holds only the model and full-rebind bits, since the commands are plain fields
            // that are not observed.
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    confirmCommand = viewModel.confirmCommand;
                    refreshCommand = viewModel.refreshCommand;
                }
            }
        }

        if ((dirtyFlags & 0xcL) != 0) {
            // With a null model, both commands passed here are null.
            CommandViewAdapter.onClickCommand(this.ivIcon, refreshCommand, false);
            CommandViewAdapter.onClickCommand(this.tvInfo, confirmCommand, false);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.tvSubtitle, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The titleText value is shown in tvSize.
            TextViewBindingAdapter.setText(this.tvSize, viewModelTitleGet);
        }
    }
}
