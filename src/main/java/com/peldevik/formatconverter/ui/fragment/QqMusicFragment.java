/*
 * Loads the converted files for index 0 from AudioFileUtils.listConvertedFiles on a background
 * thread, then adds them on the main thread by posting to the root view. A tap hands the row to
 * the activity-scoped LocalAudioViewModel, so the pick is shared with the screen's other pages and
 * not kept here. The view model's mergeChecked and audioChecked flags are set once, after loading,
 * to drive the empty state.
 */
package com.peldevik.formatconverter.ui.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.adapter.LocalQQMusicAdapter;
import com.peldevik.formatconverter.binding2.FragmentQqMusicBinding;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.AudioFileUtils;
import com.peldevik.formatconverter.viewmodel.LocalAudioFragmentViewModel;
import com.peldevik.formatconverter.viewmodel.LocalAudioViewModel;
import com.zalrotia.adcommon.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * QQ Music's downloads (qmc files below FileOps.qqMusicDir). Its rows show no mark; the picked
 * name shows at the bottom of the screen.
 */
public class QqMusicFragment extends BaseFragment<FragmentQqMusicBinding, LocalAudioFragmentViewModel> {

    /**
     * The adapter holds this same list, so rows appear only after items is filled and
     * notifyDataSetChanged runs.
     */
    private final List<MediaItem> items = new ArrayList<>();
    private LocalQQMusicAdapter adapter;
    private LocalAudioViewModel picker;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_qq_music;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        picker = ViewModelProviders.of(getActivity()).get(LocalAudioViewModel.class);
        // Index 0 makes the empty text the QQ Music one.
        viewModel.selectedIndex.set(0);
        adapter = new LocalQQMusicAdapter(getContext(), items, new LocalQQMusicAdapter.QQMusicItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes items directly, since this list has no extra rows in front.
                picker.pick(items.get(position));
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        // The folder is searched through all its levels, off the main thread.
        final Context context = getContext().getApplicationContext();
        // The application context is taken before the thread starts, because getContext() returns
        // null once the fragment is detached and the worker must not depend on that.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaItem> found = AudioFileUtils.listConvertedFiles(context, 0);
                // Posting to the root view runs the update on the main thread, where the list and
                // adapter may be changed.
                binding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        // Appended rather than replaced; initData starts the load once, so the
                        // list is empty beforehand.
                        items.addAll(found);
                        adapter.notifyDataSetChanged();
                        // Here mergeChecked shows the no-data panel.
                        viewModel.mergeChecked.set(items.isEmpty());
                        viewModel.audioChecked.set(false);
                    }
                });
            }
        }, "qq-music").start();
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
