/*
 * Binds the fragment_mine layout to a FeaturesViewModel. Four observables (isLoggedIn,
 * isSelecting, loginLabel, isVip) set view visibilities, the nickname text and the avatar
 * drawable, and four model commands are attached as click handlers. Changes reach dirtyFlags
 * through setViewModel, invalidateAll or the onFieldChange callbacks, and each sets a bit and
 * leads to a rebind. executeBindings snapshots and clears the bits, then runs only the blocks
 * whose mask matches, re-registering each observable slot on the current model before reading it.
 * Views listed in viewIds are exposed as fields and never bound.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

public class MineFragmentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The six id-only views, mapped to slots 8 to 13 of the bindings array. Slots 0 to 7 are found
     * through binding tags.
     */
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();

    static {
        viewIds.put(R.id.top_fl, 8);
        viewIds.put(R.id.vip_iv, 9);
        viewIds.put(R.id.vip_tv, 10);
        viewIds.put(R.id.time_tv, 11);
        viewIds.put(R.id.xtablayout, 12);
        viewIds.put(R.id.viewpage, 13);
    }

    /**
     * Of these public views only headerLayout is bound. The rest are exposed for callers to use
     * directly.
     */
    public final android.widget.TextView timeText;
    public final android.widget.FrameLayout topFrame;
    public final XTabLayout categoryTabs;
    public final android.widget.LinearLayout headerLayout;
    public final android.support.v4.view.ViewPager viewPager;
    public final android.widget.ImageView vipImage;
    public final android.widget.TextView vipText;

    /**
     * These bound views are kept private. Together with headerLayout they receive visibility,
     * click commands, text or a drawable in executeBindings.
     */
    private final android.widget.LinearLayout loginLayout;
    private final RelativeLayout topBar;
    private final LinearLayout userLayout;
    private final ImageView iconLeft;
    private final ImageView avatarImage;
    private final TextView nicknameText;
    private final ImageView settingsIcon;

    /**
     * executeBindings reads this once into a local, so a single pass works against one model
     * throughout.
     */
    private FeaturesViewModel viewModel;

    /**
     * Bits: 0x1 isLoggedIn, 0x2 isSelecting, 0x4 loginLabel, 0x8 isVip, 0x10 view model
     * replaced, 0x20 full rebind. Each mask below combines one observable bit with 0x30.
     */
    private long dirtyFlags = -1;

    public MineFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Four observable slots, indexed as listed in onFieldChange.
        super(bindingComponent, root, 4);
        // 14 slots. The eight tagged ones (0 to 7) are the bound views and have their tags
        // cleared. topBar is tagged but never written by executeBindings.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewIds);
        this.headerLayout = (android.widget.LinearLayout) bindings[3];
        this.headerLayout.setTag(null);
        this.topBar = (RelativeLayout) bindings[0];
        this.topBar.setTag(null);
        this.userLayout = (LinearLayout) bindings[1];
        this.userLayout.setTag(null);
        this.iconLeft = (ImageView) bindings[2];
        this.iconLeft.setTag(null);
        this.avatarImage = (ImageView) bindings[4];
        this.avatarImage.setTag(null);
        this.nicknameText = (TextView) bindings[5];
        this.nicknameText.setTag(null);
        this.loginLayout = (android.widget.LinearLayout) bindings[6];
        this.loginLayout.setTag(null);
        this.settingsIcon = (ImageView) bindings[7];
        this.settingsIcon.setTag(null);
        this.timeText = (android.widget.TextView) bindings[11];
        this.topFrame = (android.widget.FrameLayout) bindings[8];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[13];
        this.vipImage = (android.widget.ImageView) bindings[9];
        this.vipText = (android.widget.TextView) bindings[10];
        this.categoryTabs = (XTabLayout) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Pending bits are replaced by 0x20. That bit is in every mask in executeBindings, so
            // all blocks run and all four slots are re-registered.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
                setViewModel((com.peldevik.formatconverter.viewmodel.FeaturesViewModel) variable);
                break;

            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(FeaturesViewModel ViewModel) {
        // Bit 0x10 makes every block re-read from the new model and move all four listener slots
        // to it, since each mask includes 0x10.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        // Observers of this binding hear that variable 1 changed before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot order must match the updateRegistration indices: 0 isLoggedIn, 1 isSelecting, 2
        // loginLabel, 3 isVip.
        switch (localFieldId) {
            case 0:
                return onIsLoggedInChanged((ObservableBoolean) object, fieldId);

            case 1:
                return onIsSelectingChanged((ObservableBoolean) object, fieldId);

            case 2:
                return onNicknameChanged((android.databinding.ObservableField<String>) object, fieldId);

            case 3:
                return onAvatarFlagChanged((ObservableBoolean) object, fieldId);

        }
        return false;
    }

    private boolean onIsLoggedInChanged(ObservableBoolean isLoggedIn, int fieldId) {
        // ObservableBoolean sends field id 0 on set. Any other id returns false, so no rebind is
        // requested.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onIsSelectingChanged(ObservableBoolean isSelecting, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2 holds viewModel.loginLabel, so this marks 0x4 for the nickname text.
     */
    private boolean onNicknameChanged(android.databinding.ObservableField<String> nickname, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 3 holds viewModel.isVip, and bit 0x8 reselects the avatar drawable.
     */
    private boolean onAvatarFlagChanged(android.databinding.ObservableBoolean avatarFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under the lock. Bits set while this pass runs wait for the
        // next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults apply when there is no model: every flag reads false, and every command
        // and string stays null.
        ObservableBoolean viewModelIsLoggedIn = null;
        FeaturesViewModel viewModel = this.viewModel;
        BindingCommand headerCommand = null;
        ObservableBoolean viewModelIsSelecting = null;
        BindingCommand iconCommand = null;
        android.databinding.ObservableBoolean avatarFlag = null;
        boolean viewModelIsLoggedInGet = false;
        BindingCommand userCommand = null;
        android.graphics.drawable.Drawable avatarDrawable = null;
        String nicknameVal = null;
        int headerVisibility = 0;
        boolean avatarFlagIsGet = false;
        android.databinding.ObservableField<String> nickname = null;
        int loginLayoutVisibility = 0;
        BindingCommand settingsCommand = null;
        boolean viewModelIsSelectingGet = false;





        // 0x3f is the union of all six bits, so an empty snapshot skips every read.
        if ((dirtyFlags & 0x3fL) != 0) {

            // Mask 0x31 covers an isLoggedIn change, a replaced model or a full rebind.
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLoggedIn
                    viewModelIsLoggedIn = viewModel.isLoggedIn;
                }
                // Slot 0 now follows this model's isLoggedIn, or is cleared when the model is
                // null.
                updateRegistration(0, viewModelIsLoggedIn);


                if (viewModelIsLoggedIn != null) {
                    // read viewModel.isLoggedIn.get()
                    viewModelIsLoggedInGet = viewModelIsLoggedIn.get();
                }
            if ((dirtyFlags & 0x31L) != 0) {
                if(viewModelIsLoggedInGet) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read viewModel.isLoggedIn.get() ? View.VISIBLE : View.GONE
                loginLayoutVisibility = ((viewModelIsLoggedInGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        // The commands are plain fields, not observables. They are read only on a model swap or a
        // full rebind, so replacing a command on the same model takes effect only then.
        if ((dirtyFlags & 0x30L) != 0) {



                if (viewModel != null) {
                    // read viewModel.selectCommand
                    iconCommand = viewModel.selectCommand;
                    // read viewModel.loginRequiredCommand
                    userCommand = viewModel.loginRequiredCommand;
                    // read viewModel.vipCommand
                    headerCommand = viewModel.vipCommand;
                    // read viewModel.settingsCommand
                    settingsCommand = viewModel.settingsCommand;
                }
        }
        // isSelecting is inverted: true gives GONE and false gives VISIBLE.
        if ((dirtyFlags & 0x32L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isSelecting
                    viewModelIsSelecting = viewModel.isSelecting;
                }
                // Slot 1 moves to the current model's isSelecting, or is cleared when there is no
                // model.
                updateRegistration(1, viewModelIsSelecting);


                if (viewModelIsSelecting != null) {
                    // read viewModel.isSelecting.get()
                    viewModelIsSelectingGet = viewModelIsSelecting.get();
                }
            if ((dirtyFlags & 0x32L) != 0) {
                if(viewModelIsSelectingGet) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read viewModel.isSelecting.get() ? View.GONE : View.VISIBLE
                headerVisibility = ((viewModelIsSelectingGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x34L) != 0) {



                if (viewModel != null) {
                    // read viewModel.loginLabel
                    nickname = viewModel.loginLabel;
                }
                // Slot 2 follows loginLabel. With no model, nicknameVal stays null and the text is
                // set to null.
                updateRegistration(2, nickname);
                if (nickname != null) {
                    // read viewModel.loginLabel.get()
                    nicknameVal = nickname.get();
                }
        }
        // The drawable is resolved through avatarImage. It is mine_user_icon_cov when
        // isVip is true, and my_icon otherwise, including when there is no model.
        if ((dirtyFlags & 0x38L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isVip
                    avatarFlag = viewModel.isVip;
                }
                // Slot 3 follows the current model's isVip, or is cleared when there is no model.
                updateRegistration(3, avatarFlag);


                if (avatarFlag != null) {
                    // read viewModel.isVip.get()
                    avatarFlagIsGet = avatarFlag.get();

                }
            if((dirtyFlags & 0x38L) != 0) {
                if(avatarFlagIsGet) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read viewModel.isVip.get() ? mine_user_icon_cov : my_icon
                avatarDrawable = ((avatarFlagIsGet) ? (getDrawableFromResource(this.avatarImage, R.drawable.mine_user_icon_cov)) : (getDrawableFromResource(this.avatarImage, R.drawable.my_icon)));
        }
        }
        // batch finished
        if ((dirtyFlags & 0x32L) != 0) {

            // One value drives three views. Example: isSelecting set to true gives dirty bits 0x2,
            // so only this block and its read run. headerLayout, userLayout and settingsIcon go
            // GONE, while the commands, avatar, text and loginLayout are left as they were.
            this.headerLayout.setVisibility(headerVisibility);
            this.userLayout.setVisibility(headerVisibility);
            this.settingsIcon.setVisibility(headerVisibility);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Mapping: vipCommand goes to headerLayout, loginRequiredCommand to userLayout,
            // selectCommand to iconLeft and settingsCommand to settingsIcon. With no model, all
            // four are passed as null.
            CommandViewAdapter.onClickCommand(this.headerLayout, headerCommand, false);
            CommandViewAdapter.onClickCommand(this.userLayout, userCommand, false);
            CommandViewAdapter.onClickCommand(this.iconLeft, iconCommand, false);
            CommandViewAdapter.onClickCommand(this.settingsIcon, settingsCommand, false);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Only an isVip change, a model swap or a full rebind replaces the avatar drawable.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.avatarImage, avatarDrawable);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, nicknameVal);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // loginLayout is VISIBLE only while isLoggedIn is true. With no model it is GONE.
            this.loginLayout.setVisibility(loginLayoutVisibility);
        }
    }

    public static MineFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag the layout gives it. A null tag or any other tag throws
        // before any binding is built.
        if (!"layout/fragment_mine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineFragmentBinding(bindingComponent, view);
    }

}
