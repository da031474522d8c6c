/*
 * Shows one folder at a time in a RecyclerView, using the rows MediaFileUtils.getAudioFiles
 * returns, and lets a tap open a folder or pick a file. The picker is the activity-scoped
 * LocalAudioViewModel, so picks made here are shared with the other pages of the activity. After
 * every pick and every folder change, LocalAudioFragment.markPicks updates the rows' marks.
 * showDir is the only place that changes currentDir and the list, and it needs rootDir and adapter
 * set first, which initData does before its first call.
 */
package com.peldevik.formatconverter.ui.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.adapter.LocalFileAdapter;
import com.peldevik.formatconverter.binding2.LocalFileBinding;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.MediaFileUtils;
import com.peldevik.formatconverter.viewmodel.LocalAudioViewModel;
import com.peldevik.formatconverter.viewmodel.LocalFileViewModel;
import com.zalrotia.adcommon.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Browses the folders of the external storage for audio files, starting at its root. Below the
 * root, rows 0 and 1 lead back to the root and one folder up.
 */
public class LocalFileFragment extends BaseFragment<LocalFileBinding, LocalFileViewModel> {

    /**
     * The adapter is handed this same list, so showDir refills it in place instead of replacing
     * it.
     */
    private final List<MediaItem> items = new ArrayList<>();
    private LocalFileAdapter adapter;
    private LocalAudioViewModel picker;
    private String rootDir;
    private String currentDir;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_local_file;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        picker = ViewModelProviders.of(getActivity()).get(LocalAudioViewModel.class);
        adapter = new LocalFileAdapter(getContext(), items, new LocalFileAdapter.FileItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MediaItem item = items.get(position);
                // Rows 0 and 1 are the back rows only while the adapter shows them; at the root
                // they are ordinary items.
                if (adapter.isShowBackEntries() && position == 0) {
                    showDir(rootDir);
                } else if (adapter.isShowBackEntries() && position == 1) {
                    // Relies on currentDir, which showDir keeps, to go one level up from the
                    // folder now shown.
                    showDir(MediaFileUtils.getParentDirPath(currentDir));
                } else if (item.isDirectory()) {
                    showDir(item.getPath());
                } else {
                    picker.pick(item);
                    LocalAudioFragment.markPicks(picker, items, adapter);
                }
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        showDir(rootDir);
    }

    private void showDir(String dir) {
        currentDir = dir;
        items.clear();
        // Compared as text, so the root is recognised only when dir is exactly rootDir's absolute
        // path.
        boolean belowRoot = !rootDir.equals(dir);
        if (belowRoot) {
            // Placeholders for the two rows that lead back; the adapter draws them itself.
            items.add(new MediaItem());
            items.add(new MediaItem());
        }
        adapter.setShowBackEntries(belowRoot);
        items.addAll(MediaFileUtils.getAudioFiles(dir));
        adapter.notifyDataSetChanged();
        // Marks are applied to the new rows, since the old folder's rows were just cleared.
        LocalAudioFragment.markPicks(picker, items, adapter);
        // The root's path is replaced by a string resource in the shown text; for rootDir +
        // "/Music" the text is that label followed by "/Music".
        binding.currentDirText.setText(dir.replace(rootDir, getString(R.string.shojicunnzhu)));
        // A newly shown folder always starts at its top row.
        binding.recyclerView.scrollToPosition(0);
        viewModel.fileChecked.set(false);
    }

    /**
     * Another page may have changed the picks meanwhile.
     */
    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // adapter stays null until initData has run, so a visibility change before then is
        // ignored.
        if (isVisibleToUser && adapter != null) {
            LocalAudioFragment.markPicks(picker, items, adapter);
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
