/*
 * Newer home screen built on MianViewModel that also shows login state. When it becomes visible
 * and SharedPrefsUtils reports a login, it requests user info; onUserInfo then writes the mobile
 * number or the user name into loginText. onLoginChanged keeps isLoggedIn in step and either
 * fetches user info again or resets the text. initData may clear isVip for two channels and also
 * sets the greeting and canSeeVideo. The reward dialog, reward count and tool opening work as on
 * the other home screen, through showStimulateAd and the reward callbacks.
 */
package com.peldevik.formatconverter.ui.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.FragmentNewHomeBinding;
import com.peldevik.formatconverter.viewmodel.MianViewModel;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.base.BaseFragment;
import com.zalrotia.adcommon.dialog.ConfirmDialog;
import com.zalrotia.adcommon.login.UserModel;
import com.zalrotia.adcommon.login.UserUtil;
import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

import java.util.Calendar;

public class HomeNewFragment extends BaseFragment<FragmentNewHomeBinding, MianViewModel> {
    private Handler handler = new Handler();
    private ConfirmDialog dialog;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_new_home;
    }

    @Override
    public int initVariableId() {
        return 1;
    }


    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            // Only a logged-in user triggers the fetch, and the result comes back through
            // onUserInfo.
            if (SharedPrefsUtils.isLogin()) {
                UserUtil.getUserInfo();//获取用户信息
            }
            isLoaded = true;
        }
    }

    @Override
    public boolean isShowBannerAd() {
        return false;
    }

    @Override
    public boolean isShowNativeAd() {
        return false;
    }

    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return true;
    }

    @Override
    public void onRewardSuccess() {
        ToastUtils.show("使用奖励领取成功");
    }

    @Override
    public void initParam() {
        super.initParam();
    }

    @Override
    public void initData() {
        super.initData();
        clearXiaomiUpdateFlag();
        LogUtil.log("isGoogle--->", viewModel.isGoogle.get());
        // Defaults to true when the preference has never been written.
        viewModel.canSeeVideo.set((Boolean) SharedPrefsUtils.get("formatHomeCanSeeVideo", true));

        // Uses the same hour ranges as the greeting on the other home screen. For example, 7 gives
        // morning, 17 gives afternoon and 18 gives evening.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String keyword = "";
        if (hour >= 10 && hour <= 13) {
            keyword = "HI!中午好";
        } else if (hour > 13 && hour <= 17) {
            keyword = "HI!下午好";
        } else if (hour > 17) {
            keyword = "HI!晚上好";
        } else {
            keyword = "HI!早上好";
        }
        viewModel.keyword.set(keyword);
    }

    @Override
    public void onRewardGranted() {
        // When rewardClaimed is true, the count rises by one, with an unset key counting as 0.
        // Otherwise it is reset to AdConstants.DEFAULT_REWARD_COUNT.
        if (viewModel.rewardClaimed.get()) {
            int canLookAdGetReward = (int) SharedPrefsUtils.get(AdConstants.REWARD_COUNT_KEY, 0) + 1;
            SharedPrefsUtils.put(AdConstants.REWARD_COUNT_KEY, canLookAdGetReward);
        } else {
            SharedPrefsUtils.put(AdConstants.REWARD_COUNT_KEY, AdConstants.DEFAULT_REWARD_COUNT);
        }
    }

    public static HomeNewFragment newInstance() {
        return new HomeNewFragment();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.selfLiveData.observe(this, new Observer<MianViewModel>() {
            @Override
            public void onChanged(@Nullable MianViewModel viewModel) {
                showVipDialog(viewModel);
            }

            public void showVipDialog(@Nullable MianViewModel viewModel) {
                // Only the message depends on rewardClaimed. Both confirm buttons start the
                // rewarded ad, and the dialog field keeps the most recent dialog.
                if (viewModel.rewardClaimed.get()) {
                    dialog = new ConfirmDialog(getContext(), "您可以观看一个视频来获取更多的使用次数").setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            showStimulateAd();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    dialog = new ConfirmDialog(getContext(), "您的免费使用次数已用完,成为高级用户就能无限次使用了").setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            showStimulateAd();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                dialog.show();
            }
        });

    }

    @Override
    public void onRewardClosed() {
        super.onRewardClosed();
        // Opens the selected tool after the rewarded ad closes.
        viewModel.openSelectedTool();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onUserInfo(UserModel.DataBean userInfoResult) {
        super.onUserInfo(userInfoResult);
        if (userInfoResult != null) {
            // The mobile number is preferred, and the user name is shown only when getMobile()
            // returns null. A null result leaves loginText unchanged.
            viewModel.loginText.set(userInfoResult.getMobile() == null ? userInfoResult.getUname() : userInfoResult.getMobile());
        }
    }

    @Override
    public void onLoginChanged(boolean isLogin) {
        super.onLoginChanged(isLogin);
        // The flag is set before the branch so that the bound views update at once. Logging in
        // fetches user info again, which then reaches onUserInfo; logging out replaces the text
        // with the shangwei_login string resource.
        viewModel.isLoggedIn.set(isLogin);
        if (isLogin) {
            UserUtil.getUserInfo();
        } else {
            viewModel.loginText.set(getString(R.string.shangwei_login));
        }
    }
    private void clearXiaomiUpdateFlag() {
        // isVip is forced to false only when it was true and AdConstants.CHANNEL equals one of the
        // two listed channel names. On any other channel the value stays as it was.
        if (viewModel.isVip.get() && (AdConstants.CHANNEL.equals("xiaomi")|| AdConstants.CHANNEL.equals("xiaomiUpdate"))) {
            viewModel.isVip.set(false);
        }
    }
}
