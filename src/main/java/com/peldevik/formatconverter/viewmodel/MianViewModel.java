/*
 * Drives the home screen through bindable commands, most of which navigate to a route with one
 * extra. The four video tool commands each record which tool they opened in tabIndex and clear
 * rewardClaimed. claimCommand sets rewardClaimed and posts this view model through selfLiveData.
 * openSelectedTool later reopens the tool named by tabIndex, unless a claim is pending, in which
 * case it only shows a toast. The login and VIP flags read shared preferences once, when the view
 * model is built.
 */
package com.peldevik.formatconverter.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.ui.activity.LocalAudioActivity;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.zalrotia.adcommon.base.BaseViewModel;
import com.zalrotia.adcommon.binding.command.BindingAction;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.util.ShareUtils;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

public class MianViewModel extends BaseViewModel {

    public BindingCommand mergeVideoCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Merge opens the same video list with isMerge set; unlike the four tool commands
            // below, it leaves tabIndex and rewardClaimed as they are.
            RouteNavigator.navigateWithBoolean("/shimu/ResourceVideoActivity", "isMerge", true);
        }
    });
    public BindingCommand loginCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {

            // Only a user whose stored login flag is off is sent to login; for a logged-in user
            // the tap does nothing.
            if (!SharedPrefsUtils.isLogin()) {
                RouteNavigator.navigateToLogin();
            }

        }
    });
    /**
     * claimCommand posts this view model here so an observer learns of a claim; postValue delivers
     * on the main thread, and rapid posts may arrive as one.
     */
    public MutableLiveData<MianViewModel> selfLiveData = new MutableLiveData<>();
    /**
     * Index of the last video tool opened: 0 the plain list, 1 extract, 2 compression, 3
     * background music. It starts at 0, so openSelectedTool opens the plain list if no tool was
     * chosen yet.
     */
    public ObservableField<Integer> tabIndex = new ObservableField<>(0);
    public BindingCommand videoListCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            tabIndex.set(0);
            // Every tool command clears the claim flag, so after a claim, choosing a tool directly
            // is what lifts the block in openSelectedTool.
            rewardClaimed.set(false);
            RouteNavigator.navigateTo("/shimu/VideoListActivity");
        }
    });
    public BindingCommand extractCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            tabIndex.set(1);
            rewardClaimed.set(false);
            RouteNavigator.navigateWithBoolean("/shimu/VideoListActivity", "isExtract", true);
        }
    });
    public BindingCommand compressCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            tabIndex.set(2);
            rewardClaimed.set(false);
            RouteNavigator.navigateWithBoolean("/shimu/VideoListActivity", "isCompression", true);
        }
    });
    public BindingCommand bgMusicCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {

            rewardClaimed.set(false);
            tabIndex.set(3);
            RouteNavigator.navigateWithBoolean("/shimu/VideoListActivity", "isAddBackGroundMusic", true);
        }
    });
    /**
     * Starts false; while it is true, openSelectedTool shows a toast instead of navigating.
     */
    public ObservableBoolean rewardClaimed = new ObservableBoolean();
    public BindingCommand claimCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // The flag is set before the post, so an observer reading rewardClaimed from the
            // posted view model sees true.
            rewardClaimed.set(true);
            selfLiveData.postValue(MianViewModel.this);
        }
    });
    public BindingCommand vipStatusCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Does nothing on the Google Play build, whose banner is not the VIP one. Members go
            // to the detail page, everyone else to the purchase page.
            if (!isGoogle.get()) {
                // isVip holds the value read at construction, so a later change in shared
                // preferences is not seen here unless the field is set again.
                if (isVip.get()) {
                    RouteNavigator.navigateTo("/shimu/VipDetailActivity");
                } else {
                    RouteNavigator.navigateTo("/shimu/VipActivity");
                }
            }
        }
    });
    public BindingCommand shareCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            ShareUtils.share(getApplication());
        }
    });
    public BindingCommand formatCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Opens the local audio list with the format conversion source type as the fromPath
            // extra; cut and mix below differ only in the type they pass.
            RouteNavigator.navigateWithObject("/shimu/LocalAudioActivity", "fromPath", LocalAudioActivity.SourceType.FROM_FORMAT_CONVERSION);
        }
    });
    public BindingCommand cutCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            RouteNavigator.navigateWithObject("/shimu/LocalAudioActivity", "fromPath", LocalAudioActivity.SourceType.FROM_CUT_AUDIO);
        }
    });
    public BindingCommand mixCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            RouteNavigator.navigateWithObject("/shimu/LocalAudioActivity", "fromPath", LocalAudioActivity.SourceType.FROM_MIX_AUDIO);

        }
    });

    public BindingCommand openVipCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            RouteNavigator.navigateTo("/shimu/VipActivity");
        }
    });


    public ObservableField<String> keyword = new ObservableField<>("");
    public ObservableBoolean bannerVisible = new ObservableBoolean(true);
    /** The Google Play build: its banner replaces the VIP banner, and the VIP entry is off. */
    public ObservableBoolean isGoogle = new ObservableBoolean(false);
    /** Whether the home page may offer a reward video ("formatHomeCanSeeVideo"). */
    public ObservableBoolean canSeeVideo = new ObservableBoolean(true);
    /**
     * Both fields are set once, when the view model is built; nothing in this class updates them
     * afterwards.
     */
    public ObservableBoolean isLoggedIn = new ObservableBoolean(SharedPrefsUtils.isLogin());
    public ObservableField<String> loginText = new ObservableField<>(getApplication().getString(R.string.shangwei_login));
    /**
     * The stored value is cast to boolean, so a value saved under this key as another type would
     * throw ClassCastException here.
     */
    public ObservableBoolean isVip = new ObservableBoolean((boolean) SharedPrefsUtils.get(AdConstants.KEY_IS_VIP, false));

    // Reopens the tool chosen last, unless a reward has just been claimed
    public void openSelectedTool() {
        // A pending claim blocks reopening, and the block lasts until a tool command clears the
        // flag.
        if (rewardClaimed.get()) {
            ToastUtils.show("请不要频繁的领取奖励哦");
        } else {
            // Comparing the Integer with an int unboxes it, so a null tabIndex would throw; a
            // value outside 0 to 3 matches no branch and nothing opens.
            if (tabIndex.get() == 0) {
                RouteNavigator.navigateTo("/shimu/VideoListActivity");
            } else if (tabIndex.get() == 1) {

                RouteNavigator.navigateWithBoolean("/shimu/VideoListActivity", "isExtract", true);
            } else if (tabIndex.get() == 2) {

                RouteNavigator.navigateWithBoolean("/shimu/VideoListActivity", "isCompression", true);
            } else if (tabIndex.get() == 3) {
                RouteNavigator.navigateWithBoolean("/shimu/VideoListActivity", "isAddBackGroundMusic", true);

            }

        }
    }

    public MianViewModel(@NonNull Application application) {
        super(application);

    }
}
