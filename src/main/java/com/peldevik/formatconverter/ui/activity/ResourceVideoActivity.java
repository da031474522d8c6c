/*
 * Lists local videos in tabs so the user can pick one, or several in merge mode. Flags from the
 * launching intent choose the title and are copied to the view model. One ResourceVideoFragment
 * per tab title then goes into a ViewPager linked to the TabLayout. Selections arrive over
 * LiveDataBus: "choseState" sets whether the action is enabled, and "chosePath" carries the
 * MediaItem picked in a fragment. In merge mode that item updates the keyed map of selections;
 * otherwise it replaces the single current item.
 */
package com.peldevik.formatconverter.ui.activity;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.adapter.MainPageAdapter;
import com.peldevik.formatconverter.binding2.ActivityResourceVideoBinding;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.ui.fragment.ResourceVideoFragment;
import com.peldevik.formatconverter.viewmodel.ResourceVideoViewModel;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shimu/ResourceVideoActivity")
public class ResourceVideoActivity extends BaseActivity<ActivityResourceVideoBinding, ResourceVideoViewModel> {
    @Autowired
    boolean mergeMode;
    @Autowired
    boolean remaxMode;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_resource_video;
    }

    @Override
    public int initVariableId() {
        return 1;
    }


    @Override
    public void onStimulateSuccessCall() {

    }

    @Override
    public void onStimulateSuccessDissmissCall() {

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
    public void initData() {
        super.initData();
        // This must run first, because mergeMode and remaxMode stay false until injected and the
        // title and fragments below depend on them.
        ARouter.getInstance().inject(this);
        // Merge plus remax gives remax_title, and merge alone gives merge. Without merge,
        // remaxMode is ignored for the title: isMerge=false with isRemax=true still shows
        // resource_video_title.
        if (mergeMode) {
            if (remaxMode) {
                viewModel.title.set(getString(R.string.remax_title));
            } else {
                viewModel.title.set(getString(R.string.merge));
            }
        } else {
            viewModel.title.set(getString(R.string.resource_video_title));
        }
        // Both flags are published as given, so remaxEnabled can be true even when merge is off.
        viewModel.mergeEnabled.set(mergeMode);
        viewModel.remaxEnabled.set(remaxMode);
        setupViewPager();
    }

    private void setupViewPager() {
        String[] tabs = getResources().getStringArray(R.array.resource_tablayout_title);
        //设置viewPager
        List<Fragment> mFragments = new ArrayList<>();
        List<String> mFragmentTitles = new ArrayList<>();

        for (int i = 0; i < tabs.length; i++) {
            mFragmentTitles.add(tabs[i]);
            // Each entry in the tab-title array gets its own fragment, all built with the same
            // remaxMode. Titles and fragments are added together, so they stay index-aligned for
            // the adapter.
            mFragments.add(ResourceVideoFragment.newInstance(remaxMode));
        }
        MainPageAdapter viewPageAdapter = new MainPageAdapter(getSupportFragmentManager(), mFragments, mFragmentTitles);
        binding.viewPager.setAdapter(viewPageAdapter);
        //设置tabLayout
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Both bus channels are observed with this activity as lifecycle owner, so updates stop
        // reaching it once the screen is destroyed.
        LiveDataBus.get().with("choseState", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean choseState) {
                viewModel.actionEnabled.set(choseState);
            }
        });
        LiveDataBus.get().with("chosePath", MediaItem.class).observe(this, new Observer<MediaItem>() {
            @Override
            public void onChanged(@Nullable MediaItem chosen) {
                LogUtil.log("muas--->", chosen);
                // In merge mode the selection map is keyed by file path. A checked item is added
                // or overwrites the entry and an unchecked one is removed, so repeated events for
                // one path leave at most one entry.
                if (mergeMode) {
                    if (chosen.isHasChose()) {
                        viewModel.selectedMediaItems.put(chosen.getPath(), chosen);
                    } else {
                        viewModel.selectedMediaItems.remove(chosen.getPath());
                    }
                } else {
                    viewModel.currentItem.set(chosen);
                }
            }
        });
    }
}
