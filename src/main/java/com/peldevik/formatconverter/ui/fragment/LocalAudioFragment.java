/*
 * Loads the device's audio list on a background thread. Back on the main thread, it adds the
 * results to the list the adapter shows and marks the rows that are already picked. The picks live
 * in the activity's LocalAudioViewModel rather than in this fragment, so every tab sees the same
 * picks. markPicks brings each row's hasChose flag in line with them after loading, after each tap
 * and whenever the page becomes visible.
 */
package com.peldevik.formatconverter.ui.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.adapter.LocalAudioAdapter;
import com.peldevik.formatconverter.binding2.LocalAudioFragmentBinding;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.AudioFileUtils;
import com.peldevik.formatconverter.viewmodel.LocalAudioFragmentViewModel;
import com.peldevik.formatconverter.viewmodel.LocalAudioViewModel;
import com.zalrotia.adcommon.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's audio as MediaStore knows it, newest first. Tapping a row picks it in the
 * screen's LocalAudioViewModel.
 */
public class LocalAudioFragment extends BaseFragment<LocalAudioFragmentBinding, LocalAudioFragmentViewModel> {

    /**
     * The adapter is given this same list object, so it must be filled in place and never
     * replaced.
     */
    private final List<MediaItem> items = new ArrayList<>();
    private LocalAudioAdapter adapter;
    private LocalAudioViewModel picker;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_local_audio;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        // Scoped to the activity, so this is the same instance LocalAudioActivity uses.
        picker = ViewModelProviders.of(getActivity()).get(LocalAudioViewModel.class);
        adapter = new LocalAudioAdapter(getContext(), items, new LocalAudioAdapter.AudioItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // markPicks then checks every row, so any row the pick changed is redrawn, not
                // only the one tapped.
                picker.pick(items.get(position));
                markPicks(picker, items, adapter);
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        // The query may take a while on a full device, so it runs off the main thread.
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaItem> found = AudioFileUtils.queryAudioFiles(context);
                // post returns to the main thread, the only place where items and the adapter are
                // touched.
                binding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        items.addAll(found);
                        adapter.notifyDataSetChanged();
                        markPicks(picker, items, adapter);
                        // mergeChecked is true only when the query found at least one file, and
                        // audioChecked always starts false.
                        viewModel.mergeChecked.set(!items.isEmpty());
                        viewModel.audioChecked.set(false);
                    }
                });
            }
        }, "local-audio").start();
    }

    /**
     * Another page may have changed the picks meanwhile.
     */
    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if (isVisibleToUser && adapter != null) {
            markPicks(picker, items, adapter);
        }
    }

    /**
     * Marks each row as the picks say, redrawing only the rows whose mark changed (the adapters
     * take the mark as a Boolean payload).
     */
    static void markPicks(LocalAudioViewModel picker, List<MediaItem> items, RecyclerView.Adapter adapter) {
        // For example, with rows A, B and C, when a tap moves the pick from A to B, A goes false
        // and B goes true, which gives two notifications, and C is left alone.
        for (int i = 0; i < items.size(); i++) {
            MediaItem item = items.get(i);
            // A row without a path never counts as picked, whatever the view model says.
            boolean picked = item.getPath() != null && picker.isPicked(item);
            // Only rows whose flag differs are touched, so calling this often costs little.
            if (item.isHasChose() != picked) {
                item.setHasChose(picked);
                adapter.notifyItemChanged(i, picked);
            }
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
