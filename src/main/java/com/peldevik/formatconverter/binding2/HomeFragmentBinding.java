/*
 * Keeps the home screen's views in step with a MianViewModel through a dirty mask. setViewModel,
 * invalidateAll and changes in the four observed fields only set bits under the lock and schedule
 * a pass. executeBindings then takes and clears the mask, reads each value whose mask overlaps it,
 * and writes only those views. Every read of an observable field re-registers it in its slot, so
 * later changes return through onFieldChange and onFieldChanged as a bit. The click commands are
 * plain fields and are refreshed only by a model swap or a full invalidate.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.MianViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binding for layout/fragment_home_0 with a MianViewModel: the greeting, the login line, the VIP
 * banner and the tool entries. Bits: 0x1 keyword, 0x2 loginText, 0x4 bannerVisible, 0x8 isVip, 0x10
 * a new view model, 0x20 a full invalidate. Each mask below is one field's bit plus 0x30.
 */
public class HomeFragmentBinding extends ViewDataBinding {
    /**
     * No included layouts, and no view is found by id alone: all fourteen views are matched
     * through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ScrollView mboundView0;
    private final TextView greetingText;
    private final TextView loginText;
    private final TextView vipBanner;
    private final TextView videoListButton;
    private final TextView extractButton;
    private final TextView compressButton;
    private final TextView bgMusicButton;
    private final TextView formatButton;
    private final TextView cutButton;
    private final TextView mixButton;
    private final TextView mergeVideoButton;
    private final TextView claimButton;
    private final TextView shareButton;
    private MianViewModel mViewModel;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x20, which
     * still overlaps every mask.
     */
    private long mDirtyFlags = -1L;

    public HomeFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Four observable slots, matching updateRegistration ids 0 to 3.
        super(bindingComponent, root, 4);
        // Fourteen slots: the root and the views tagged binding_1 to binding_13.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.mboundView0 = (ScrollView) bindings[0];
        // The plain tags that marked these views for mapBindings are cleared once each view is
        // captured.
        this.mboundView0.setTag(null);
        this.greetingText = (TextView) bindings[1];
        this.greetingText.setTag(null);
        this.loginText = (TextView) bindings[2];
        this.loginText.setTag(null);
        this.vipBanner = (TextView) bindings[3];
        this.vipBanner.setTag(null);
        this.videoListButton = (TextView) bindings[4];
        this.videoListButton.setTag(null);
        this.extractButton = (TextView) bindings[5];
        this.extractButton.setTag(null);
        this.compressButton = (TextView) bindings[6];
        this.compressButton.setTag(null);
        this.bgMusicButton = (TextView) bindings[7];
        this.bgMusicButton.setTag(null);
        this.formatButton = (TextView) bindings[8];
        this.formatButton.setTag(null);
        this.cutButton = (TextView) bindings[9];
        this.cutButton.setTag(null);
        this.mixButton = (TextView) bindings[10];
        this.mixButton.setTag(null);
        this.mergeVideoButton = (TextView) bindings[11];
        this.mergeVideoButton.setTag(null);
        this.claimButton = (TextView) bindings[12];
        this.claimButton.setTag(null);
        this.shareButton = (TextView) bindings[13];
        this.shareButton.setTag(null);
        // Stores this binding on the root so the library can later find it from the view.
        setRootTag(root);
        // The first pass runs even with no model: texts are set to null, the banner goes GONE with
        // the off text, and every click command is cleared.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed, so any pending field bits are dropped; nothing is lost because
            // 0x20 overlaps every mask, e.g. 0x20 & 0x31 = 0x20.
            mDirtyFlags = 0x20L;
        }
        // Schedules executeBindings rather than binding at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts, so this is true from construction until the first pass clears the
            // mask.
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
            // Id 1 is the viewModel variable; other ids return false and change nothing.
            case 1:
                // A value of another type under id 1 throws ClassCastException here.
                setViewModel((MianViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(MianViewModel viewModel) {
        // Written outside the lock; executeBindings copies it once into a local, so one pass never
        // mixes two models.
        this.mViewModel = viewModel;
        synchronized (this) {
            // ORed so that pending field bits survive; 0x10 overlaps every mask, so the next pass
            // rereads all four fields and all commands from the new model.
            mDirtyFlags |= 0x10L;
        }
        // Tells this binding's own listeners that variable 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 keyword, 1 loginText, 2 bannerVisible, 3 isVip.
        switch (localFieldId) {
            // Each slot sets the bit its mask tests. A keyword change gives 0x1, and since 0x1 &
            // 0x32, 0x34, 0x38 and 0x30 are all 0, only the greeting is rewritten.
            case 0:
                return onFieldChanged(fieldId, 0x1L);
            case 1:
                return onFieldChanged(fieldId, 0x2L);
            case 2:
                return onFieldChanged(fieldId, 0x4L);
            case 3:
                return onFieldChanged(fieldId, 0x8L);
        }
        return false;
    }

    private boolean onFieldChanged(int fieldId, long bit) {
        // fieldId 0 is the whole value of an observable field.
        switch (fieldId) {
            // Only property id 0 marks the field dirty; any other id sets nothing and returns
            // false, so no rebind is requested.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= bit;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the mask in one locked step means a change that arrives during
            // the pass sets a fresh bit for a later pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MianViewModel viewModel = mViewModel;
        ObservableField<String> viewModelKeyword = null;
        String viewModelKeywordGet = null;
        ObservableField<String> viewModelLoginText = null;
        String viewModelLoginTextGet = null;
        ObservableBoolean viewModelBannerVisible = null;
        int bannerVisibility = 0;
        ObservableBoolean viewModelIsVip = null;
        String vipBannerText = null;
        BindingCommand loginCommand = null;
        BindingCommand vipStatusCommand = null;
        BindingCommand videoListCommand = null;
        BindingCommand extractCommand = null;
        BindingCommand compressCommand = null;
        BindingCommand bgMusicCommand = null;
        BindingCommand formatCommand = null;
        BindingCommand cutCommand = null;
        BindingCommand mixCommand = null;
        BindingCommand mergeVideoCommand = null;
        BindingCommand claimCommand = null;
        BindingCommand shareCommand = null;

        // 0x3f is all six bits; an empty mask skips every read, and the writes below are skipped
        // as well.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.keyword
                    viewModelKeyword = viewModel.keyword;
                }
                // Registered even when null, so a previous model's field stops notifying.
                updateRegistration(0, viewModelKeyword);
                // A null model or null field leaves the text null, so the greeting is cleared
                // rather than kept.
                if (viewModelKeyword != null) {
                    viewModelKeywordGet = viewModelKeyword.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loginText
                    viewModelLoginText = viewModel.loginText;
                }
                // Slot 1 must match case 1 in onFieldChange, which maps it back to bit 0x2.
                updateRegistration(1, viewModelLoginText);
                if (viewModelLoginText != null) {
                    viewModelLoginTextGet = viewModelLoginText.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.bannerVisible
                    viewModelBannerVisible = viewModel.bannerVisible;
                }
                updateRegistration(2, viewModelBannerVisible);
                // Defaults to false when the model or field is missing, which hides the banner.
                boolean bannerVisibleGet = false;
                if (viewModelBannerVisible != null) {
                    bannerVisibleGet = viewModelBannerVisible.get();
                }
                // read viewModel.bannerVisible.get() ? View.VISIBLE : View.GONE
                bannerVisibility = bannerVisibleGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isVip
                    viewModelIsVip = viewModel.isVip;
                }
                updateRegistration(3, viewModelIsVip);
                // A missing isVip counts as not VIP and gives the off text; both strings are read
                // from the banner's own resources, so they follow its current configuration.
                boolean isVipGet = false;
                if (viewModelIsVip != null) {
                    isVipGet = viewModelIsVip.get();
                }
                // read viewModel.isVip.get() ? @string/home_vip_on : @string/home_vip_off
                vipBannerText = isVipGet
                        ? vipBanner.getResources().getString(R.string.home_vip_on)
                        : vipBanner.getResources().getString(R.string.home_vip_off);
            }
            // The commands are plain fields, read on a model swap or a full invalidate.
            if ((dirtyFlags & 0x30L) != 0) {
                // With no model every command stays null.
                if (viewModel != null) {
                    loginCommand = viewModel.loginCommand;
                    vipStatusCommand = viewModel.vipStatusCommand;
                    videoListCommand = viewModel.videoListCommand;
                    extractCommand = viewModel.extractCommand;
                    compressCommand = viewModel.compressCommand;
                    bgMusicCommand = viewModel.bgMusicCommand;
                    formatCommand = viewModel.formatCommand;
                    cutCommand = viewModel.cutCommand;
                    mixCommand = viewModel.mixCommand;
                    mergeVideoCommand = viewModel.mergeVideoCommand;
                    claimCommand = viewModel.claimCommand;
                    shareCommand = viewModel.shareCommand;
                }
            }
        }
        // All writes come after all reads, and each write tests the same mask as its read, so a
        // view is only written with a value computed in this pass.
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.greetingText, viewModelKeywordGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.loginText, viewModelLoginTextGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The banner's visibility and text follow separate bits: an isVip change (0x8)
            // rewrites the text but leaves the visibility as it was.
            this.vipBanner.setVisibility(bannerVisibility);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.vipBanner, vipBannerText);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // A null model passes null commands, which clears the click listeners.
            CommandViewAdapter.onClickCommand(this.loginText, loginCommand, false);
            // false hands every tap straight to the command, without throttling.
            CommandViewAdapter.onClickCommand(this.vipBanner, vipStatusCommand, false);
            CommandViewAdapter.onClickCommand(this.videoListButton, videoListCommand, false);
            CommandViewAdapter.onClickCommand(this.extractButton, extractCommand, false);
            CommandViewAdapter.onClickCommand(this.compressButton, compressCommand, false);
            CommandViewAdapter.onClickCommand(this.bgMusicButton, bgMusicCommand, false);
            CommandViewAdapter.onClickCommand(this.formatButton, formatCommand, false);
            CommandViewAdapter.onClickCommand(this.cutButton, cutCommand, false);
            CommandViewAdapter.onClickCommand(this.mixButton, mixCommand, false);
            CommandViewAdapter.onClickCommand(this.mergeVideoButton, mergeVideoCommand, false);
            // Throttled: a second tap within a second would post the claim again.
            CommandViewAdapter.onClickCommand(this.claimButton, claimCommand, true);
            CommandViewAdapter.onClickCommand(this.shareButton, shareCommand, false);
        }
    }

    public static HomeFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must still carry this layout's tag; any other view, or a root whose tag the
        // constructor has already cleared, throws.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeFragmentBinding(bindingComponent, view);
    }
}
