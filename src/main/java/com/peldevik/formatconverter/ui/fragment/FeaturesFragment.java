/*
 * Lists features in a two-column grid and puts each one behind a rewarded video. Tapping an item
 * stores it in featureName and featureItem, asks the user to confirm, then shows the rewarded ad.
 * When the reward is granted, a count is saved under the feature's name. When the ad closes, the
 * stored item is passed to the features screen. Separately, the view model's market event opens a
 * fixed store listing.
 */
package com.peldevik.formatconverter.ui.fragment;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.FragmentFeaturesBinding;
import com.peldevik.formatconverter.model.FeatureItem;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.viewmodel.VideoUpdateViewModel;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.base.BaseFragment;
import com.zalrotia.adcommon.dialog.ConfirmDialog;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

public class FeaturesFragment extends BaseFragment<FragmentFeaturesBinding, VideoUpdateViewModel> {

    /**
     * Used as the preference key for the reward count and taken from the tapped item's name. It
     * has to be set by a tap before onRewardGranted runs.
     */
    private String featureName;

    /**
     * Holds the last tapped item, which onRewardClosed forwards to the features screen.
     */
    private FeatureItem featureItem;

    public static FeaturesFragment newInstance() {
        return new FeaturesFragment();
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_features;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // Runs every time the fragment becomes visible, not only the first time, so the layout
        // manager is replaced and loadFeatures(0) is requested again on each return.
        if (isVisibleToUser) {
            binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            viewModel.loadFeatures(0);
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
    public void onRewardGranted() {
        // Each feature keeps its own count because the key is the feature's name. A second reward
        // for the same feature overwrites the stored value instead of adding to it.
        SharedPrefsUtils.put(featureName, AdConstants.DEFAULT_REWARD_COUNT);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.itemClickEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object item) {
                handleFeatureItem((FeatureItem) item);
            }

            public void handleFeatureItem(@Nullable FeatureItem item) {
                // The item is recorded before the dialog opens so that the reward callbacks later
                // act on this feature. Confirming starts the rewarded ad; cancelling changes
                // nothing.
                featureName = item.getName();
                featureItem = item;
                new ConfirmDialog(getContext(), "您还不是会员需要观看一个来视频解锁该功能")
                        .setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                showStimulateAd();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
            }
        });
        viewModel.openMarketEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object viewModel) {

                onVideoUpdated((VideoUpdateViewModel) viewModel);
            }

            public void onVideoUpdated(@Nullable VideoUpdateViewModel viewModel) {
                // Any emission, whatever its value, opens the store listing.
                openAppStore();
            }
        });
    }

    @Override
    public void onRewardClosed() {
        super.onRewardClosed();
        // Passes the stored item under the featuresModel key each time the rewarded ad closes.
        RouteNavigator.navigateWithObject("/shimu/FeaturesActivity", "featuresModel", featureItem);
    }

    public void openAppStore() {
        // A market: URI needs an installed app that can handle it. When none can, startActivity
        // throws and the catch shows a toast saying no app market is installed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.peldevik.audioclip"));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("您的手机没有安装Android应用市场");
            e.printStackTrace();
        }
    }
}
