package com.peldevik.formatconverter.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.MineTabBinding;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.base.BaseFragment;

/**
 * The result files of one kind: 0 video, 1 audio, 2 picture. The list is read again whenever the
 * tab is shown.
 */
public class MineTabFragment extends BaseFragment<MineTabBinding, FeaturesViewModel> {

    private static final String TYPE = "type";

    public static MineTabFragment newInstance(int type) {
        MineTabFragment fragment = new MineTabFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(TYPE, type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_mine_tab;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            viewModel.loadFiles(getArguments().getInt(TYPE));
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
