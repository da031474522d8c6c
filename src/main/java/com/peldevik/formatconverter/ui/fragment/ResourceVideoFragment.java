/*
 * Sets up ResourceVideoViewModel with its row layout and a list adapter, then asks it to load the
 * videos. The view model does the loading and the choosing. The remax flag comes only from
 * newInstance's arguments and is copied into the view model before loading, so the rows can use it
 * from the start.
 */
package com.peldevik.formatconverter.ui.fragment;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.adapter.VideoListAdapter;
import com.peldevik.formatconverter.binding2.FragmentResourceVideoBinding;
import com.peldevik.formatconverter.viewmodel.ResourceVideoViewModel;
import com.zalrotia.adcommon.base.BaseFragment;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * One page of ResourceVideoActivity: the device's videos, several of which can be chosen. Each
 * choice is posted on the bus ("chosePath", "choseState") for the screen to collect.
 */
public class ResourceVideoFragment extends BaseFragment<FragmentResourceVideoBinding, ResourceVideoViewModel> {

    /**
     * Argument key written by newInstance and read by initData.
     */
    private static final String REMAX = "remax";

    public static ResourceVideoFragment newInstance(boolean remax) {
        ResourceVideoFragment fragment = new ResourceVideoFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(REMAX, remax);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_resource_video;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        viewModel.remaxEnabled.set(getArguments().getBoolean(REMAX));
        // Rows are resource_video_item, which show their own selection mark; the list adapter
        // binds them plainly instead of styling them as video_list_item rows.
        viewModel.itemBinding = ItemBinding.of(1, R.layout.resource_video_item);
        // The override never calls VideoListAdapter's own binding; it only sets the item on
        // variableId, the 1 given to ItemBinding.of.
        viewModel.adapter = new VideoListAdapter() {
            @Override
            public void onBindBinding(ViewDataBinding binding, int variableId, int layoutRes, int position, Object item) {
                binding.setVariable(variableId, item);
                // Binds at once instead of on the next frame, so a recycled row never shows the
                // previous video.
                binding.executePendingBindings();
            }
        };
        // itemBinding and adapter are set before the load, so the first list shown already uses
        // them.
        viewModel.loadVideos(getContext(), null);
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
