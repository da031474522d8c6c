/*
 * Everything runs through the activity-scoped LocalAudioViewModel. initData copies the injected
 * fromPath into viewModel.source, LocalAudioFragment records picks in that same view model, and
 * convertEvent brings an item back here. A conversion then runs in a fixed order: the format
 * sheet, then convert, which builds the output path and the ffmpeg command, then the task, then
 * one of the listener callbacks. outputPath is shared between convert and those callbacks, so it
 * names the file of the latest conversion.
 */
package com.peldevik.formatconverter.ui.activity;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.ffmpeg.task.FFmpegAsyncTask;
import com.mobile.ffmpeg.task.FFmpegListener;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityLocalAudioBinding;
import com.peldevik.formatconverter.dialog.AudioConversionBottomSheetDialog;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.ui.fragment.LocalAudioFragment;
import com.peldevik.formatconverter.ui.fragment.LocalFileFragment;
import com.peldevik.formatconverter.ui.fragment.QqMusicFragment;
import com.peldevik.formatconverter.util.AudioFileUtils;
import com.peldevik.formatconverter.util.CommandBuilder;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.viewmodel.LocalAudioViewModel;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.ToastUtils;

/**
 * Picks local audio for another job: device audio, a file browser and QQ-music files, each a tab.
 * Confirming hands the pick on (LocalAudioViewModel.confirmCommand); a format conversion asks for
 * the format here, converts with ffmpeg and opens the result in AuditionActivity.
 */
@Route(path = "/shimu/LocalAudioActivity")
public class LocalAudioActivity extends BaseActivity<ActivityLocalAudioBinding, LocalAudioViewModel> implements FFmpegListener {

    /**
     * The job the picked files go to; it comes as the object extra "fromPath".
     */
    public enum SourceType {
        FROM_FORMAT_CONVERSION, FROM_CUT_AUDIO, FROM_MIX_AUDIO, FROM_MERGE_AUDIO
    }

    /**
     * Package-private so the injector in this package can assign it directly.
     */
    @Autowired
    SourceType fromPath;

    private LoadingDialog loadingDialog;
    /**
     * Set by convert and read by the success and failure callbacks; the success callback's own
     * output argument is not what gets passed on.
     */
    private String outputPath;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_local_audio;
    }

    @Override
    public int initVariableId() {
        return 1;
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
    public void onStimulateSuccessCall() {
    }

    @Override
    public void onStimulateSuccessDissmissCall() {
    }

    @Override
    public void initData() {
        super.initData();
        // Must come before the next line, or viewModel.source would be read from a field not yet
        // filled.
        ARouter.getInstance().inject(this);
        viewModel.source = fromPath;
        loadingDialog = new LoadingDialog(this);

        // Each page's index matches its title's index, because getPageTitle reads titles by the
        // same position, so both arrays must keep the same order and length.
        final Fragment[] pages = {new LocalAudioFragment(), new LocalFileFragment(), new QqMusicFragment()};
        final String[] titles = {getString(R.string.local_audio_tab_audio), getString(R.string.local_audio_tab_file),
                getString(R.string.local_audio_tab_qq)};
        // getItem hands back the instances created above rather than new ones per call.
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Every page keeps its list, so a pick stays marked when the user comes back to it.
        binding.viewPager.setOffscreenPageLimit(pages.length - 1);
        // Builds one tab per page from getPageTitle, so it has to follow setAdapter.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each value posted to convertEvent opens a fresh format sheet for that item; confirming
        // the sheet passes the chosen format and item to convert.
        viewModel.convertEvent.observe(this, new Observer<MediaItem>() {
            @Override
            public void onChanged(@Nullable MediaItem item) {
                AudioConversionBottomSheetDialog dialog = AudioConversionBottomSheetDialog.create(LocalAudioActivity.this,
                        new AudioConversionBottomSheetDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(String format, @NonNull MediaItem mediaItem) {
                                convert(mediaItem, format);
                            }
                        });
                dialog.setMediaItem(item);
                dialog.show();
            }
        });
    }

    private void convert(MediaItem item, String format) {
        // The chosen format becomes the file extension, so "mp3" yields the built path plus
        // ".mp3", and ffmpeg picks the output format from that extension; -y lets ffmpeg overwrite
        // a file already at that path without asking.
        outputPath = AudioFileUtils.buildOutputPath(AudioFileUtils.AudioOperation.FORMAT_CONVERSION, false, item.getPath()) + "." + format;
        // -vn leaves out cover pictures, which most of the audio formats cannot hold.
        String[] command = new CommandBuilder().append("-y").append("-i").append(item.getPath())
                .append("-vn").append(outputPath).build();
        // Stays up until the success or failure callback dismisses it.
        loadingDialog.show();
        FFmpegAsyncTask task = new FFmpegAsyncTask();
        task.setListener(this);
        // The task runs ffmpeg with the built arguments and reports back through the
        // FFmpegListener methods below.
        task.execute(command);
    }

    @Override
    public void onFFmpegStart() {
    }

    @Override
    public void onFFmpegSucceed(String output) {
        loadingDialog.dismiss();
        // Hands the converted file to AuditionActivity as the string extra "chosePath", then
        // closes this picker so back does not return to it.
        RouteNavigator.navigateWithString("/shimu/AuditionActivity", "chosePath", outputPath);
        finish();
    }

    @Override
    public void onFFmpegFailed(String message) {
        // Logs ffmpeg's message, hides the spinner and shows the failure toast; the picker stays
        // open for another try.
        LogUtil.log("er--->", message);
        loadingDialog.dismiss();
        ToastUtils.show(getString(R.string.fail_cc));
        // Drops a partial output, so a retry starts clean.
        if (FileOps.isExistingPath(outputPath)) {
            FileOps.deleteFilePath(outputPath);
        }
    }

    @Override
    public void onFFmpegProgress(Integer progress) {
    }
}
