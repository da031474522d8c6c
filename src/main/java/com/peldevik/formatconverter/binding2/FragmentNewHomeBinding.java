/*
 * Keeps the views of the fragment_new_home layout in step with a MianViewModel. Observable changes
 * arrive through onFieldChange, which sets one bit in mDirtyFlags for each observable.
 * setViewModel and invalidateAll set their own bits, and every one of these paths asks for a
 * rebind. executeBindings then takes and clears the bits under the lock and rereads only the
 * view-model values those bits cover. It re-registers the observables it read, so later changes
 * come back through onFieldChange, and writes drawables, text, visibility and click commands to
 * the views. isGoogle and isVip together pick the banner drawable, so an isVip change also rereads
 * isGoogle.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.MianViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binds the fragment_new_home layout to a MianViewModel. mDirtyFlags bits: 0x1 isVip, 0x2
 * isGoogle, 0x4 loginText, 0x8 isLoggedIn, 0x10 view model replaced, 0x20 full invalidation. Every
 * mask built from these six bits in executeBindings includes 0x30, so a new view model or
 * invalidateAll refreshes each view the mask guards.
 */
public class FragmentNewHomeBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings has no nested bindings to build.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Lists views that carry no binding expression but still need a field; title_icon is placed at
     * index 14, the last of the 15 slots mapBindings fills.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_icon, 14);
    }

    public final android.widget.ImageView avatarImage;
    public final android.widget.ImageView bannerImage;
    private final android.widget.RelativeLayout topLayout;
    private final android.widget.RelativeLayout badgeLayout;
    private final android.widget.FrameLayout frameOne;
    private final android.widget.FrameLayout frameTwo;
    private final android.widget.FrameLayout frameThree;
    private final android.widget.FrameLayout frameFour;
    private final android.widget.LinearLayout infoLayout;
    private final android.widget.TextView nicknameText;
    private final android.widget.ImageView cornerImage;
    private final android.widget.FrameLayout frameFive;
    private final android.widget.FrameLayout frameSix;
    private final android.widget.FrameLayout frameSeven;
    public final android.widget.ImageView titleIcon;
    /**
     * May be null; executeBindings then falls back to false flags, null text and null commands.
     */
    private MianViewModel mViewModel;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the flags to 0x20.
     */
    private long mDirtyFlags = -1L;

    public FragmentNewHomeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of observable slots; local field ids 0 to 3 are the slots that
        // updateRegistration fills and onFieldChange dispatches on.
        super(bindingComponent, root, 4);
        // mapBindings walks the root and fills a 15-entry array by binding position; each view at
        // indexes 0 to 13 is cast and has its tag cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.avatarImage = (android.widget.ImageView) bindings[3];
        this.avatarImage.setTag(null);
        this.bannerImage = (android.widget.ImageView) bindings[6];
        this.bannerImage.setTag(null);
        this.topLayout = (android.widget.RelativeLayout) bindings[0];
        this.topLayout.setTag(null);
        this.badgeLayout = (android.widget.RelativeLayout) bindings[1];
        this.badgeLayout.setTag(null);
        this.frameOne = (android.widget.FrameLayout) bindings[10];
        this.frameOne.setTag(null);
        this.frameTwo = (android.widget.FrameLayout) bindings[11];
        this.frameTwo.setTag(null);
        this.frameThree = (android.widget.FrameLayout) bindings[12];
        this.frameThree.setTag(null);
        this.frameFour = (android.widget.FrameLayout) bindings[13];
        this.frameFour.setTag(null);
        this.infoLayout = (android.widget.LinearLayout) bindings[2];
        this.infoLayout.setTag(null);
        this.nicknameText = (android.widget.TextView) bindings[4];
        this.nicknameText.setTag(null);
        this.cornerImage = (android.widget.ImageView) bindings[5];
        this.cornerImage.setTag(null);
        this.frameFive = (android.widget.FrameLayout) bindings[7];
        this.frameFive.setTag(null);
        this.frameSix = (android.widget.FrameLayout) bindings[8];
        this.frameSix.setTag(null);
        this.frameSeven = (android.widget.FrameLayout) bindings[9];
        this.frameSeven.setTag(null);
        // titleIcon is found through sViewsWithIds by id, so its tag is left as it is.
        this.titleIcon = (android.widget.ImageView) bindings[14];
        // Stores this binding on the root view.
        setRootTag(root);
        // Sets 0x20 so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x20 alone falls inside every mask executeBindings
            // tests, which makes any other pending bit redundant.
            mDirtyFlags = 0x20L;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit means a pass is due; executeBindings resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1, the view model, is accepted; any other id returns false so the
        // caller can tell the variable was not taken, and a value of the wrong type fails at the
        // cast.
        boolean variableSet = true;
        switch (variableId) {
            case 1:
                setViewModel((MianViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(MianViewModel viewModel) {
        // The field is written outside the lock and only the dirty bit inside it;
        // notifyPropertyChanged(1) tells listeners on this binding that variable 1 changed.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 isVip, 1 isGoogle, 2 loginText,
        // 3 isLoggedIn. Any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onVipFlagChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onBannerFlagChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onLoginTextChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onAvatarFlagChanged((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onVipFlagChanged(android.databinding.ObservableBoolean ObservableVipFlag, int fieldId) {
        // Only fieldId 0 marks isVip dirty; any other id is ignored and returns false. The three
        // handlers below follow the same rule.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onBannerFlagChanged(android.databinding.ObservableBoolean ObservableBannerFlag, int fieldId) {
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

    private boolean onLoginTextChanged(android.databinding.ObservableField<java.lang.String> ObservableLoginText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onAvatarFlagChanged(android.databinding.ObservableBoolean ObservableAvatarFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a change that lands during this pass
        // sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BindingCommand viewModelCompressCommand = null;
        int badgeLayoutVisibility = 0;
        Drawable avatarDrawable = null;
        boolean bannerFlagGet = false;
        BindingCommand viewModelVipStatusCommand = null;
        BindingCommand viewModelFormatCommand = null;
        ObservableBoolean ObservableBannerFlag = null;
        BindingCommand viewModelLoginCommand = null;
        BindingCommand viewModelVideoCommand = null;
        // Read once into a local, so the whole pass works from the same view model.
        MianViewModel viewModel = mViewModel;
        BindingCommand viewModelMixCommand = null;
        BindingCommand viewModelOpenVipCommand = null;
        BindingCommand viewModelCutCommand = null;
        String viewModelLoginTextGet = null;
        BindingCommand viewModelBgMusicCommand = null;
        BindingCommand viewModelExtractCommand = null;
        ObservableField<String> viewModelLoginText = null;
        ObservableBoolean ObservableAvatarFlag = null;
        boolean avatarFlagGet = false;
        ObservableBoolean ObservableVipFlag = null;
        boolean vipFlagGet = false;
        Drawable bannerDrawable;

        // 0x3f covers all six bits; none of the work below runs when no bit is set.
        if ((dirtyFlags & 0x3fL) != 0) {
            // The commands are plain fields, not observables, so they are reread only when the
            // view model is replaced or everything is invalidated; with a null view model they
            // stay null.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                // read viewModel.compressCommand
                viewModelCompressCommand = viewModel.compressCommand;
                // read viewModel.vipStatusCommand
                viewModelVipStatusCommand = viewModel.vipStatusCommand;
                // read viewModel.formatCommand
                viewModelFormatCommand = viewModel.formatCommand;
                // read viewModel.loginCommand
                viewModelLoginCommand = viewModel.loginCommand;
                // read viewModel.videoListCommand
                viewModelVideoCommand = viewModel.videoListCommand;
                // read viewModel.mixCommand
                viewModelMixCommand = viewModel.mixCommand;
                // read viewModel.openVipCommand
                viewModelOpenVipCommand = viewModel.openVipCommand;
                // read viewModel.cutCommand
                viewModelCutCommand = viewModel.cutCommand;
                // read viewModel.bgMusicCommand
                viewModelBgMusicCommand = viewModel.bgMusicCommand;
                // read viewModel.extractCommand
                viewModelExtractCommand = viewModel.extractCommand;
            }
            if ((dirtyFlags & 0x33L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isGoogle
                    ObservableBannerFlag = viewModel.isGoogle;
                }
                // Points slot 1 at the current isGoogle (null without a view model), so later
                // set() calls on it reach onBannerFlagChanged.
                updateRegistration(1, ObservableBannerFlag);

                if (ObservableBannerFlag != null) {
                    // read viewModel.isGoogle.get()
                    bannerFlagGet = ObservableBannerFlag.get();
                }
                // Bits from 0x40 upward record which branch was taken and live only in this local
                // copy. Of them, only 0x1000 (isGoogle false) is read later, where it gates the
                // isVip lookup.
                if ((dirtyFlags & 0x32L) != 0) {
                    if (bannerFlagGet) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x33L) != 0) {
                    if (bannerFlagGet) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // isGoogle true hides badgeLayout; false gives View.VISIBLE.
                if ((dirtyFlags & 0x32L) != 0) {
                    // read viewModel.isGoogle.get() ? View.GONE : View.VISIBLE
                    badgeLayoutVisibility = bannerFlagGet ? View.GONE : View.VISIBLE;
                }
            }
            // loginText is reread on its own change or on 0x30; with a null view model slot 2 is
            // unregistered and the nickname text becomes null.
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loginText
                    viewModelLoginText = viewModel.loginText;
                }
                // Slot 2 follows the current loginText, so set() calls on it reach
                // onLoginTextChanged.
                updateRegistration(2, viewModelLoginText);

                if (viewModelLoginText != null) {
                    // read viewModel.loginText.get()
                    viewModelLoginTextGet = viewModelLoginText.get();
                }
            }
            // isLoggedIn picks the avatar drawable; a null view model or a false value gives
            // touxiang_m.
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isLoggedIn
                    ObservableAvatarFlag = viewModel.isLoggedIn;
                }
                // Slot 3 follows the current isLoggedIn, so set() calls on it reach
                // onAvatarFlagChanged.
                updateRegistration(3, ObservableAvatarFlag);

                if (ObservableAvatarFlag != null) {
                    // read viewModel.isLoggedIn.get()
                    avatarFlagGet = ObservableAvatarFlag.get();
                }
                // Bits 0x100 and 0x200 are only recorded in the local copy and are not read later
                // in this pass.
                if ((dirtyFlags & 0x38L) != 0) {
                    if (avatarFlagGet) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }

                // read viewModel.isLoggedIn.get() ? @drawable/touxiang_cm : @drawable/touxiang_m
                avatarDrawable = avatarFlagGet ? getDrawableFromResource(avatarImage, R.drawable.touxiang_cm)
                        : getDrawableFromResource(avatarImage, R.drawable.touxiang_m);
            }
        }
        // Reached only when isGoogle was false in this pass. An isVip change alone (0x1) still
        // gets here, because 0x1 is inside the 0x33 mask, which rereads isGoogle first.
        if ((dirtyFlags & 0x1000L) != 0) {
            // With a null view model slot 0 is unregistered and vipFlagGet stays false, which
            // gives banner_not_one.
            if (viewModel != null) {
                // read viewModel.isVip
                ObservableVipFlag = viewModel.isVip;
            }
            // Slot 0 follows the current isVip, so set() calls on it reach onVipFlagChanged.
            updateRegistration(0, ObservableVipFlag);

            if (ObservableVipFlag != null) {
                // read viewModel.isVip.get()
                vipFlagGet = ObservableVipFlag.get();
            }
            // Bits 0x400 and 0x800 are only recorded locally and are not read later.
            if ((dirtyFlags & 0x1000L) != 0) {
                if (vipFlagGet) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }

            // read viewModel.isVip.get() ? @drawable/banner_one : @drawable/banner_not_one
            bannerDrawable = vipFlagGet ? getDrawableFromResource(bannerImage, R.drawable.banner_one)
                    : getDrawableFromResource(bannerImage, R.drawable.banner_not_one);
        } else {
            // This null is replaced below whenever isGoogle is true.
            bannerDrawable = null;
        }
        // the banner flag replaces the vip banner with the Google Play one
        if ((dirtyFlags & 0x33L) != 0) {
            // When isGoogle is false, the isVip-based drawable chosen above stays.
            if (bannerFlagGet) {
                // Example: isVip true and isGoogle true first pick banner_one, and this line then
                // swaps in banner_googleplay_one; with isGoogle false, banner_one stays.
                bannerDrawable = getDrawableFromResource(bannerImage, R.drawable.banner_googleplay_one);
            }
        } else {
            // The banner is not written when 0x33 is clear, so this null never reaches the view.
            bannerDrawable = null;
        }
        // The avatar is written only when isLoggedIn changed or on 0x30.
        if ((dirtyFlags & 0x38L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.avatarImage, avatarDrawable);
        }
        // The same 0x33 mask that decides the drawable also guards the write, so an isVip change
        // alone still refreshes the banner.
        if ((dirtyFlags & 0x33L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.bannerImage, bannerDrawable);
        }
        // The command bindings are refreshed only on a new view model or a full invalidation;
        // bannerImage gets vipStatusCommand here besides its drawable above.
        if ((dirtyFlags & 0x30L) != 0) {
            CommandViewAdapter.onClickCommand(this.bannerImage, viewModelVipStatusCommand, false);
            CommandViewAdapter.onClickCommand(this.frameOne, viewModelBgMusicCommand, false);
            CommandViewAdapter.onClickCommand(this.frameTwo, viewModelCutCommand, false);
            CommandViewAdapter.onClickCommand(this.frameThree, viewModelCompressCommand, false);
            CommandViewAdapter.onClickCommand(this.frameFour, viewModelMixCommand, false);
            CommandViewAdapter.onClickCommand(this.infoLayout, viewModelLoginCommand, false);
            CommandViewAdapter.onClickCommand(this.cornerImage, viewModelOpenVipCommand, false);
            CommandViewAdapter.onClickCommand(this.frameFive, viewModelVideoCommand, false);
            CommandViewAdapter.onClickCommand(this.frameSix, viewModelExtractCommand, false);
            CommandViewAdapter.onClickCommand(this.frameSeven, viewModelFormatCommand, false);
        }
        // Uses the visibility computed from isGoogle; a change to isVip alone (0x1) leaves the
        // badge as it is.
        if ((dirtyFlags & 0x32L) != 0) {
            this.badgeLayout.setVisibility(badgeLayoutVisibility);
        }
        // The text is null when there is no view model or loginText holds null.
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.nicknameText, viewModelLoginTextGet);
        }
    }

    /**
     * Accepts only a root whose tag equals layout/fragment_new_home_0; any other tag throws a
     * RuntimeException that includes the tag it found.
     */
    public static FragmentNewHomeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_new_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNewHomeBinding(bindingComponent, view);
    }
}
