/*
 * Home screen that greets the user by time of day and puts tools behind rewarded videos. initData
 * fills the view model's greeting and its canSeeVideo flag. When the view model posts to
 * selfLiveData, a dialog offers a rewarded ad; a granted reward raises or resets the stored usage
 * count, and closing the ad opens the selected tool. Each time the fragment becomes visible, a
 * task is scheduled two seconds later on the handler field.
 */
package com.peldevik.formatconverter.ui.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.HomeFragmentBinding;
import com.peldevik.formatconverter.viewmodel.MianViewModel;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.base.BaseFragment;
import com.zalrotia.adcommon.dialog.ConfirmDialog;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

import java.util.Calendar;

public class HomeFragment extends BaseFragment<HomeFragmentBinding, MianViewModel> {
    /**
     * Created without a Looper argument, so it posts to the thread that built the fragment. Its
     * pending work is cleared in onDestroy.
     */
    private Handler handler = new Handler();
    private ConfirmDialog dialog;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_home;
    }

    @Override
    public int initVariableId() {
        return 1;
    }


    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            // A new 2000 ms task is posted every time the fragment turns visible, so switching
            // back and forth quickly can queue several runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomeFragment.this.onDelayedTask();
                }
            }, 2000);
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
        setIsWhite(true);
    }

    @Override
    public void initData() {
        super.initData();
        // Defaults to true when the preference has never been written.
        viewModel.canSeeVideo.set((Boolean) SharedPrefsUtils.get("formatHomeCanSeeVideo", true));

        // The hour (0 to 23) picks the greeting: 10 to 13 is noon, 14 to 17 is afternoon, 18 to 23
        // is evening, and 0 to 9 falls to the morning branch. For example, 13 gives noon and 14
        // gives afternoon.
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
        // When rewardClaimed is true, the stored count goes up by one: 2 becomes 3, and an unset
        // key reads as 0 and becomes 1. Otherwise the count is reset to
        // AdConstants.DEFAULT_REWARD_COUNT.
        if (viewModel.rewardClaimed.get()) {
            int canLookAdGetReward = (int) SharedPrefsUtils.get(AdConstants.REWARD_COUNT_KEY, 0) + 1;
            SharedPrefsUtils.put(AdConstants.REWARD_COUNT_KEY, canLookAdGetReward);
        } else {
            SharedPrefsUtils.put(AdConstants.REWARD_COUNT_KEY, AdConstants.DEFAULT_REWARD_COUNT);
        }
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
                // The two branches differ only in the message. A claimed reward offers more uses;
                // otherwise the message says the free uses are spent. Confirming either one starts
                // the rewarded ad, and the dialog field always holds the latest one.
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
        // Opens the tool the view model has selected, once the rewarded ad closes.
        viewModel.openSelectedTool();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so the delayed task cannot run
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
