/*
 * Builds one MineTabFragment per title of R.array.mine_tab_title, passing each its position as its
 * type, and puts them in a ViewPager tied to the tab bar. Each time the page becomes visible, it
 * reads the membership and login state again from SharedPrefsUtils. When logged in, it asks
 * UserUtil for the account, whose answer arrives in onUserInfo and fills loginLabel.
 */
package com.peldevik.formatconverter.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.adapter.MainPageAdapter;
import com.peldevik.formatconverter.binding2.MineFragmentBinding;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.base.BaseFragment;
import com.zalrotia.adcommon.login.UserModel;
import com.zalrotia.adcommon.login.UserUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My files: the account header, the membership line, and a tab per kind of result (video, audio,
 * picture).
 */
public class MineFragment extends BaseFragment<MineFragmentBinding, FeaturesViewModel> {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_mine;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.mine_tab_title));
        List<Fragment> tabs = new ArrayList<>();
        // The tab's index is its type, so the order of the titles must match MineTabFragment's 0
        // video, 1 audio, 2 picture.
        for (int type = 0; type < titles.size(); type++) {
            tabs.add(MineTabFragment.newInstance(type));
        }
        binding.viewPager.setAdapter(new MainPageAdapter(getChildFragmentManager(), tabs, titles));
        // Keeps every tab loaded, so switching tabs does not recreate them.
        binding.viewPager.setOffscreenPageLimit(titles.size());
        binding.categoryTabs.setupWithViewPager(binding.viewPager);
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            // Read on every show rather than once, so a change of membership or login made
            // elsewhere appears when the user comes back.
            viewModel.isVip.set(SharedPrefsUtils.isVip());
            binding.vipText.setText(SharedPrefsUtils.isVip() ? R.string.mine_vip : R.string.mine_not_vip);
            viewModel.isLoggedIn.set(SharedPrefsUtils.isLogin());
            if (SharedPrefsUtils.isLogin()) {
                // Nothing is set on the label here; onUserInfo fills it when the account arrives.
                UserUtil.getUserInfo();
            } else {
                viewModel.loginLabel.set(getString(R.string.shangwei_login));
            }
        }
    }

    @Override
    public void onUserInfo(UserModel.DataBean userInfo) {
        super.onUserInfo(userInfo);
        // Shown as on the Home page: the mobile number, else the user name.
        if (userInfo != null) {
            // A null mobile falls back to the user name; a null userInfo leaves the label as it
            // was.
            viewModel.loginLabel.set(userInfo.getMobile() == null ? userInfo.getUname() : userInfo.getMobile());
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
        return false;
    }

    @Override
    public void onRewardSuccess() {
    }

    @Override
    public void onRewardGranted() {
    }
}
