/*
 * Keeps the setting screen's views in step with a FeaturesViewModel through the Android data
 * binding base class. Observable changes and view model swaps only set bits in dirtyFlags and ask
 * for a rebind. executeBindings later takes a snapshot of those bits and updates just the views
 * that depend on them. settingHidden drives the visibility of two rows, isLoggedIn drives the
 * visibility of one label, and four click commands are attached whenever the model is replaced or
 * everything is rebound. Views looked up only by id are public fields for the hosting screen to
 * use directly.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binds activity_setting to a FeaturesViewModel. The bits of dirtyFlags are 1 for settingHidden, 2
 * for isLoggedIn, 4 for the view model and 8 for a full rebind.
 */
public class ActivitySettingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps layout view ids to indexes in the array mapBindings returns; indexes 5 to 15 are filled
     * this way, while 0 to 4 are the views that carry binding expressions.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout bannerViewContainer;
    public final ImageView ivComment;
    public final RelativeLayout pingluRel;
    public final RelativeLayout rllVersion;
    public final RelativeLayout rlSettingItem;
    public final FrameLayout flTop;
    public final TextView tvVersion;
    public final ImageView updateIv;
    public final RelativeLayout updateRel;
    public final RelativeLayout yinsiRel;
    public final RelativeLayout yonghuXieyi;
    public final RelativeLayout ysquanxianRel;
    private final LinearLayout llRootPanel;
    private final ImageView ivIconFirst;
    private final RelativeLayout rlSwitch;
    private final TextView tvLabel;
    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll narrows it to the full-rebind bit 8.
     */
    private long dirtyFlags = -1;
    private FeaturesViewModel viewModel;

    static {
        sViewsWithIds.put(R.id.top, 5);
        sViewsWithIds.put(R.id.yinsi_rel, 6);
        sViewsWithIds.put(R.id.yonghu_xieyi, 7);
        sViewsWithIds.put(R.id.ysquanxian_rel, 8);
        sViewsWithIds.put(R.id.update_rel, 9);
        sViewsWithIds.put(R.id.update_iv, 10);
        sViewsWithIds.put(R.id.rll_version, 11);
        sViewsWithIds.put(R.id.iv_comment, 12);
        sViewsWithIds.put(R.id.tv_version, 13);
        sViewsWithIds.put(R.id.pinglu_rel, 14);
        sViewsWithIds.put(R.id.banner_view_container, 15);
    }

    public ActivitySettingBinding(DataBindingComponent component, View view) {
        // 2 is the number of observable slots, matching cases 0 and 1 in onFieldChange.
        super(component, view, 2);
        // The array has 16 slots for indexes 0 to 15, and the layout must supply a view for each
        // index that is used below.
        Object[] os = mapBindings(component, view, 16, includedLayouts, sViewsWithIds);
        bannerViewContainer = (LinearLayout) os[15];
        ivComment = (ImageView) os[12];
        rlSettingItem = (RelativeLayout) os[3];
        // Clearing the tag removes the marker mapBindings used to locate this bound view.
        rlSettingItem.setTag(null);
        llRootPanel = (LinearLayout) os[0];
        llRootPanel.setTag(null);
        ivIconFirst = (ImageView) os[1];
        ivIconFirst.setTag(null);
        rlSwitch = (RelativeLayout) os[2];
        rlSwitch.setTag(null);
        tvLabel = (TextView) os[4];
        tvLabel.setTag(null);
        pingluRel = (RelativeLayout) os[14];
        rllVersion = (RelativeLayout) os[11];
        flTop = (FrameLayout) os[5];
        tvVersion = (TextView) os[13];
        updateIv = (ImageView) os[10];
        updateRel = (RelativeLayout) os[9];
        yinsiRel = (RelativeLayout) os[6];
        yonghuXieyi = (RelativeLayout) os[7];
        ysquanxianRel = (RelativeLayout) os[8];
        // setRootTag links the root view to this binding; invalidateAll then schedules the first
        // full pass so every bound view gets its initial state.
        setRootTag(view);
        invalidateAll();
    }

    public static ActivitySettingBinding bind(View v, DataBindingComponent dbc) {
        // Any other root tag, including none, raises a RuntimeException that shows the tag found,
        // instead of mapping views by the wrong indexes.
        if (!"layout/activity_setting_0".equals(v.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + v.getTag());
        }
        return new ActivitySettingBinding(dbc, v);
    }

    /**
     * Assigns rather than ORs, so pending bits collapse to 8, which every mask in executeBindings
     * includes; requestRebind then schedules the pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8;
        }
        requestRebind();
    }

    /**
     * True while any change bit waits to be applied; executeBindings makes it false by zeroing the
     * field.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Only variable id 1 is accepted, and its value is cast to FeaturesViewModel, so another type
     * fails with ClassCastException; any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 1: the view model variable
            case 1:
                setViewModel((FeaturesViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted: the next pass unregisters both observables and falls back to visible rows,
     * a hidden label and null commands. Bit 4 is in all three masks, so every bound view is
     * recomputed.
     */
    public void setViewModel(FeaturesViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Called when a registered observable notifies; returning true makes the base class schedule a
     * rebind, and false ignores the change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is settingHidden and 1 is
        // isLoggedIn.
        switch (localFieldId) {
            case 0:
                return onSettingHiddenChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onLoggedInChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 is the whole-value notification that ObservableBoolean sends from set; any other
     * id is ignored.
     */
    private boolean onSettingHiddenChanged(ObservableBoolean settingHidden, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    private boolean onLoggedInChanged(ObservableBoolean isLoggedIn, int fieldId) {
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
     * Example: after settingHidden becomes true, only bit 1 is set. 1 & 0xd is nonzero, so both
     * rows become GONE, while 1 & 0xc and 1 & 0xe are zero, so the click commands and the label
     * stay as they were.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Take the pending flags and clear them
        synchronized (this) {
            // Working from a local copy lets changes that arrive during the pass set fresh bits in
            // the field, which then request another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean ViewModelHidden = null;
        BindingCommand rechargeRecordCommand = null;
        BindingCommand logoutCommand = null;
        BindingCommand resetPasswordCommand = null;
        BindingCommand refreshCommand = null;
        FeaturesViewModel ViewModel = viewModel;
        int labelVisibility = 0;
        boolean jViewModelHiddenGet = false;
        int androidViewViewGONE = 0;
        // 0xf is the union of all four bits, so nothing is read from the view model when no bit is
        // pending.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is bits 1, 4 and 8: settingHidden changed, the view model was replaced, or a
            // full rebind was requested.
            if ((dirtyFlags & 0xdL) != 0) {
                if (ViewModel != null) {
                    ViewModelHidden = ViewModel.settingHidden;
                }
                // Registering even a null observable drops any listener left from a previous view
                // model, so that model's changes no longer reach this binding.
                updateRegistration(0, ViewModelHidden);

                if (ViewModelHidden != null) {
                    jViewModelHiddenGet = ViewModelHidden.get();
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (jViewModelHiddenGet) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // A missing view model or observable reads as false, so both rows default to
                // VISIBLE.
                androidViewViewGONE = jViewModelHiddenGet ? View.GONE : View.VISIBLE;
            }
            // 0xe is bits 2, 4 and 8, the isLoggedIn counterpart of the mask above.
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableBoolean ViewModelVisible = null;
                if (ViewModel != null) {
                    ViewModelVisible = ViewModel.isLoggedIn;
                }
                updateRegistration(1, ViewModelVisible);

                boolean jViewModelVisibleGet = false;
                if (ViewModelVisible != null) {
                    jViewModelVisibleGet = ViewModelVisible.get();
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (jViewModelVisibleGet) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // This is the opposite default to the hidden flag: the label shows only when
                // isLoggedIn is true.
                labelVisibility = jViewModelVisibleGet ? View.VISIBLE : View.GONE;
            }
            // 0xc is bits 4 and 8 only: commands are not registered for change notifications, so
            // they are fetched again only when the model is replaced or everything is rebound.
            if ((dirtyFlags & 0xcL) != 0) {
                if (ViewModel != null) {
                    rechargeRecordCommand = ViewModel.rechargeRecordCommand;
                    logoutCommand = ViewModel.logoutCommand;
                    resetPasswordCommand = ViewModel.resetPasswordCommand;
                    refreshCommand = ViewModel.refreshCommand;
                }
            }
        }

        if ((dirtyFlags & 0xdL) != 0) {
            // rlSwitch receives both this visibility and the rechargeRecordCommand click below, so
            // hiding it also removes that click target from view.
            rlSettingItem.setVisibility(androidViewViewGONE);
            rlSwitch.setVisibility(androidViewViewGONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Each view is paired with one command; with a null view model, every command passed
            // here is null.
            CommandViewAdapter.onClickCommand(this.ivIconFirst, refreshCommand, false);
            CommandViewAdapter.onClickCommand(this.rlSwitch, rechargeRecordCommand, false);
            CommandViewAdapter.onClickCommand(this.rlSettingItem, resetPasswordCommand, false);
            CommandViewAdapter.onClickCommand(this.tvLabel, logoutCommand, false);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.tvLabel.setVisibility(labelVisibility);
        }
    }
}
