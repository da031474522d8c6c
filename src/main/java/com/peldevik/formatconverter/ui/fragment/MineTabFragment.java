/*
 * Every action of the more sheet arrives as an event on the FeaturesViewModel, and
 * initViewObservable maps each event to its dialog or file operation: rename, share, move, copy,
 * delete after confirming, and ringtone. A completed rename and every list-changed event reload
 * the list with loadFiles(type). selectedFile supplies the path that every action works on. type
 * comes from the arguments set by newInstance and is read in initData before any observer or
 * copyToPublicDir uses it.
 */
package com.peldevik.formatconverter.ui.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.MineTabBinding;
import com.peldevik.formatconverter.util.AudioFileUtils;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.ShareUtil;
import com.peldevik.formatconverter.view.MoreFeaturesDialogBuilder;
import com.peldevik.formatconverter.view.RenameFileDialog;
import com.peldevik.formatconverter.view.RingtoneSheetBuilder;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.base.BaseFragment;
import com.zalrotia.adcommon.dialog.ConfirmDialog;
import com.zalrotia.adcommon.util.ToastUtils;

import java.io.File;

/**
 * The result files of one kind: 0 video, 1 audio, 2 picture. The list is read again whenever the
 * tab is shown and after every action of the more sheet. Tapping a row opens the more sheet for
 * it; its first entry (openCommand) renames the file, move and copy put it into the phone's public
 * folder of its kind.
 */
public class MineTabFragment extends BaseFragment<MineTabBinding, FeaturesViewModel> {

    /**
     * Argument key shared by newInstance and initData.
     */
    private static final String TYPE = "type";

    /** The public folders that move and copy put a result into, by type. */
    private static final String[] PUBLIC_DIRS = {Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_PICTURES};

    /**
     * Used both as an index into PUBLIC_DIRS and as the argument to loadFiles, so it must be 0, 1
     * or 2.
     */
    private int type;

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
    public void initData() {
        super.initData();
        // The arguments are only set by newInstance, so the fragment must be created through it.
        type = getArguments().getInt(TYPE);
        // MoreFeaturesDialogBuilder shows the ringtone entry for index 1, the audio tab.
        viewModel.selectedIndex.set(type);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Observed with this fragment as owner, so each handler runs only while the fragment is at
        // least started and is removed when it is destroyed.
        viewModel.fileSelectedEvent.observe(this, new Observer<FeaturesViewModel>() {
            @Override
            public void onChanged(@Nullable FeaturesViewModel o) {
                new MoreFeaturesDialogBuilder(getActivity(), viewModel).show();
            }
        });
        viewModel.openEvent.observe(this, new Observer<FeaturesViewModel>() {
            @Override
            public void onChanged(@Nullable FeaturesViewModel o) {
                // The dialog gets the current full path; only a completed rename reloads the list,
                // and the new name and path go unused here because loadFiles reads the folder
                // again.
                RenameFileDialog.create(getActivity(), selectedPath()).setListener(new RenameFileDialog.RenameListener() {
                    @Override
                    public void onRenamed(@NonNull String newName, @NonNull String newPath) {
                        viewModel.loadFiles(type);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        });
        viewModel.shareEvent.observe(this, new Observer<FeaturesViewModel>() {
            @Override
            public void onChanged(@Nullable FeaturesViewModel o) {
                ShareUtil.share(getActivity(), selectedPath());
            }
        });
        viewModel.moveEvent.observe(this, new Observer<FeaturesViewModel>() {
            @Override
            public void onChanged(@Nullable FeaturesViewModel o) {
                // The boolean is FileOps.copyFilePath's move flag: true here, false for copy.
                copyToPublicDir(true);
            }
        });
        viewModel.copyEvent.observe(this, new Observer<FeaturesViewModel>() {
            @Override
            public void onChanged(@Nullable FeaturesViewModel o) {
                copyToPublicDir(false);
            }
        });
        viewModel.deleteEvent.observe(this, new Observer<FeaturesViewModel>() {
            @Override
            public void onChanged(@Nullable FeaturesViewModel o) {
                new ConfirmDialog(getActivity(), getString(R.string.mine_delete_confirm)).setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The file is removed only after the user confirms; cancelling does
                        // nothing.
                        viewModel.removeCommand.execute();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        });
        viewModel.dialogEvent.observe(this, new Observer<FeaturesViewModel>() {
            @Override
            public void onChanged(@Nullable FeaturesViewModel o) {
                new RingtoneSheetBuilder(getActivity(), viewModel).show();
            }
        });
        viewModel.listChangedEvent.observe(this, new Observer<FeaturesViewModel>() {
            @Override
            public void onChanged(@Nullable FeaturesViewModel o) {
                // Any change the view model reports reads the whole list for this tab's type
                // again.
                viewModel.loadFiles(type);
            }
        });
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloading on each show keeps the list in step with results made on other screens or
            // tabs.
            viewModel.loadFiles(type);
        }
    }

    /** The selected row's file; loadFiles keeps the full path as the option's path. */
    private String selectedPath() {
        // selectedFile must already be set, which holds for the handlers here because the sheet
        // opens only after a row is chosen.
        return viewModel.selectedFile.get().feature.getPath();
    }

    private void copyToPublicDir(boolean move) {
        File source = new File(selectedPath());
        // Keeps the file name: clip.mp4 on the video tab goes to the public Movies folder as
        // Movies/clip.mp4.
        File target = new File(Environment.getExternalStoragePublicDirectory(PUBLIC_DIRS[type]), source.getName());
        if (FileOps.copyFilePath(source.getAbsolutePath(), target.getAbsolutePath(), move)) {
            // Scanned only on success, so the new file appears in the media library; the toast
            // names the target folder.
            AudioFileUtils.scanMediaFile(getActivity(), target.getAbsolutePath());
            ToastUtils.show(getString(move ? R.string.mine_moved_to : R.string.mine_copied_to, target.getParent()));
        } else {
            ToastUtils.show(getString(R.string.mine_copy_failed));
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
