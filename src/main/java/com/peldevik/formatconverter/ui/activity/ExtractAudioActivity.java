/*
 * Plays a picked video muted and converts its audio with FFmpeg into a chosen format, sample rate,
 * bit rate and fades. initData reads the routed source path and starts the player. View-model
 * events open five lazily built picker dialogs, which write the choices back to the view model.
 * The pick event builds the FFmpeg arguments and runs them on an FFmpegCommandTask with this
 * activity as the callback. The callbacks close the loading dialog and count down the free-use
 * allowance for non-VIP users, then either route to the audition screen with the result or delete
 * a partial output.
 */
package com.peldevik.formatconverter.ui.activity;

import android.arch.lifecycle.Observer;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.mobile.ffmpeg.command.FFmpegCallback;
import com.mobile.ffmpeg.command.FFmpegCommandTask;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityExtractAudioBinding;
import com.peldevik.formatconverter.util.AudioFileUtils;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.MediaFileUtils;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.view.EmptyMarker;
import com.peldevik.formatconverter.view.ListPickerDialog;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.view.StandardVideoController;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.util.ActivityUtil;
import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/shimu/ExtractAudioActivity")
public class ExtractAudioActivity extends BaseActivity<ActivityExtractAudioBinding, FeaturesViewModel> implements FFmpegCallback {
    private String outputDir = FileOps.audioClipDir;
    private String outputName;
    private String outputPath = null;
    private String sourcePath;
    private String fileName;
    /**
     * Set by ARouter.inject in initData from the "chosePath" extra. It is package-private so the
     * generated injector in this package can assign it.
     */
    @Autowired
    String inputPath;
    private LoadingDialog progressDialog;


    /**
     * Remaining free uses. It is loaded from shared preferences in initData, reset to 1 after a
     * rewarded ad closes, and decreased after each successful conversion by a non-VIP user; every
     * change is written back under FREE_USE_COUNT_KEY.
     */
    private int freeTimes;
    private ListPickerDialog formatDialog;
    private ListPickerDialog samplingRateDialog;
    private ListPickerDialog bitRateDialog;
    private ListPickerDialog fadeInDialog;
    private ListPickerDialog fadeOutDialog;
    /**
     * Positions picked in the fade dialogs. 0 is both the default before any pick and the "no
     * fade" entry, so getFades adds no fade until a later entry is chosen.
     */
    private int fadeInIndex;
    private int fadeOutIndex;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_extract_audio;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void onStimulateSuccessCall() {
        ToastUtils.show("奖励领取成功");
    }

    @Override
    public void onStimulateSuccessDissmissCall() {
        // The count is set to 1 rather than increased, so a reward leaves exactly one free use,
        // both in memory and in preferences.
        freeTimes = 1;
        SharedPrefsUtils.put(AdConstants.FREE_USE_COUNT_KEY, 1);

    }

    @Override
    public void initData() {
        super.initData();
        // The stored value is cast to Integer, so the preference must hold an int; a missing key
        // yields DEFAULT_FREE_USE_COUNT.
        freeTimes = (Integer) SharedPrefsUtils.get(AdConstants.FREE_USE_COUNT_KEY, AdConstants.DEFAULT_FREE_USE_COUNT);
        progressDialog = new LoadingDialog(this);
        // With AAC as the default, starting without opening the format picker takes the
        // extractAudio branch, which drops the video stream.
        viewModel.outputFormat.set("AAC");
        // Injection must come before inputPath is read. Without it inputPath is null, and new
        // File(null) below throws a NullPointerException.
        ARouter.getInstance().inject(this);
        sourcePath = inputPath;
        File file = new File(sourcePath);
        if (file != null)
            fileName = file.getName();
        // The preview controller is muted with volume 0 and given an empty marker implementation,
        // so the source plays silently while settings are chosen.
        StandardVideoController controller = new StandardVideoController(this);
        controller.setVol(0f);
        controller.setVideoControllerInterface(new EmptyMarker() {
        });
        binding.playerView.setVideoController(controller);
        binding.playerView.setPlayerConfig(new PlayerConfig.Builder()
                .autoRotate()
                .usingSurfaceView()
                .build());
        binding.playerView.setUrl(MediaFileUtils.toFileUri(sourcePath));
        binding.playerView.setTitle(fileName);
        binding.playerView.start();
    }

    /**
     * The player follows the activity lifecycle: it resumes here, pauses in onPause and is
     * released in onDestroy. onFFmpegSucceed also releases it before leaving.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.playerView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.playerView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.playerView.release();
    }

    @Override
    public boolean isShowBannerAd() {
        return false;
    }

    @Override
    public boolean isShowNativeAd() {
        return false;
    }

    /**
     * Only this ad hook returns true; banner and native ads are turned off for this screen.
     */
    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return true;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each observer below casts the event value to FeaturesViewModel and builds its dialog on
        // the first event only. Later events reshow the same dialog, whose listener keeps writing
        // to the object from that first event.
        viewModel.outputFormatEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showDialog((FeaturesViewModel) o);
            }

            public void showDialog(@Nullable FeaturesViewModel o) {
                if (formatDialog == null) {
                    formatDialog = new ListPickerDialog(ExtractAudioActivity.this, getFormat()).setOnPickListener(new ListPickerDialog.OnPickListener() {
                        @Override
                        public void onPick(String title, int value) {
                            o.outputFormat.set(title);
                        }
                    });
                }
                formatDialog.show();
            }
        });
        viewModel.saveEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showDialog((FeaturesViewModel) o);
            }

            public void showDialog(@Nullable FeaturesViewModel o) {
                if (samplingRateDialog == null) {
                    samplingRateDialog = new ListPickerDialog(ExtractAudioActivity.this, getSamplingRate()).setOnPickListener(new ListPickerDialog.OnPickListener() {
                        @Override
                        public void onPick(String title, int value) {
                            o.sampleRate.set(title);
                        }
                    });
                }
                samplingRateDialog.show();
            }
        });
        viewModel.cancelEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showDialog((FeaturesViewModel) o);
            }

            public void showDialog(@Nullable FeaturesViewModel o) {
                if (bitRateDialog == null) {
                    bitRateDialog = new ListPickerDialog(ExtractAudioActivity.this, getBitRate()).setOnPickListener(new ListPickerDialog.OnPickListener() {
                        @Override
                        public void onPick(String title, int value) {
                            o.bitRate.set(title);
                        }
                    });
                }
                bitRateDialog.show();
            }
        });
        viewModel.resumeEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showDialog((FeaturesViewModel) o);
            }

            public void showDialog(@Nullable FeaturesViewModel o) {
                if (fadeInDialog == null) {
                    fadeInDialog = new ListPickerDialog(ExtractAudioActivity.this, getFadeIn()).setOnPickListener(new ListPickerDialog.OnPickListener() {
                        @Override
                        public void onPick(String title, int value) {
                            o.fadeIn.set(title);
                            // The picked position is kept alongside the title because getFades
                            // tests the position, not the text, to decide whether to fade.
                            fadeInIndex = value;
                        }
                    });
                }
                fadeInDialog.show();
            }
        });
        viewModel.finishEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showDialog((FeaturesViewModel) o);
            }

            public void showDialog(@Nullable FeaturesViewModel o) {
                if (fadeOutDialog == null) {
                    // The fade-out picker is filled from the same fade_in_title array as the
                    // fade-in picker, so both offer the same durations.
                    fadeOutDialog = new ListPickerDialog(ExtractAudioActivity.this, getFadeIn()).setOnPickListener(new ListPickerDialog.OnPickListener() {
                        @Override
                        public void onPick(String title, int value) {
                            o.fadeOut.set(title);
                            fadeOutIndex = value;
                        }
                    });
                }
                fadeOutDialog.show();
            }
        });


        // This is the only observer that does not open a dialog; it starts the conversion.
        viewModel.pickEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                startConversion((FeaturesViewModel) o);
            }

            public void startConversion(@Nullable FeaturesViewModel o) {
                outputPath = outputDir + outputName + "." + viewModel.outputFormat.get();
                // AudioFileUtils builds the output path from the source path for the extraction
                // operation, and the picked format is appended as the extension, e.g. "AAC" adds
                // ".AAC".
                outputPath = AudioFileUtils.buildOutputPath(AudioFileUtils.AudioOperation.AUDIO_EXTRACTION_V2, false, inputPath) + "." + viewModel.outputFormat.get();
                String path = null;
                // A source path with whitespace is renamed first, without the spaces in its name
                if (containSpace(inputPath)) {
                    FileOps.renameFilePath(inputPath, new File(inputPath).getName().replace(" ", ""));
                    // The new path keeps the parent directory and removes spaces only from the
                    // file name. For example, /sdcard/My Movies/a b.mp4 becomes /sdcard/My
                    // Movies/ab.mp4, and spaces in directory names stay.
                    path = new File(FileOps.toFile(inputPath).getParent() + File.separator + new File(inputPath).getName().replace(" ", "")).getPath();
                    // Both the old and the new path are scanned, so the media store sees the old
                    // path gone and the new one present; the completion callback does nothing.
                    MediaScannerConnection.scanFile(ExtractAudioActivity.this, new String[]{inputPath, path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                } else {
                    path = inputPath;
                }
                // The loading dialog is shown before the task starts and is dismissed in
                // onFFmpegSucceed or onFFmpegFailed.
                progressDialog.show();
                // The check ignores case. An empty format, mp3, flac or wav goes to extractMp3Audio,
                // and any other format to extractAudio, which also drops the video.
                String[] cmd = TextUtils.isEmpty(viewModel.outputFormat.get())
                        || "mp3".equalsIgnoreCase(viewModel.outputFormat.get())
                        || "mp3".equalsIgnoreCase(viewModel.outputFormat.get())
                        || "MP3".equalsIgnoreCase(viewModel.outputFormat.get())

                        || "flac".equalsIgnoreCase(viewModel.outputFormat.get())
                        || "FLAC".equalsIgnoreCase(viewModel.outputFormat.get())

                        || "wav".equalsIgnoreCase(viewModel.outputFormat.get())
                        || "WAV".equalsIgnoreCase(viewModel.outputFormat.get()) ?
                        extractMp3Audio(path, outputPath) : extractAudio(path, outputPath);
                // The task receives an array holding one argument list and reports back through
                // this activity's FFmpegCallback methods.
                FFmpegCommandTask task = new FFmpegCommandTask();
                task.setCallback(ExtractAudioActivity.this);
                task.execute(new String[][]{cmd});
            }
        });
    }

    /**
     * "-vn" drops the video, and the audio is encoded for the container named by the extension at
     * the picked sample rate and bit rate, with the picked fades.
     */
    public String[] extractAudio(String inputPath, String outputPath) {
        // The bit rate gets a "k" suffix, so a picked value of 128 becomes 128k. The sample rate
        // is passed exactly as picked.
        return new String[]{"-i", inputPath, "-vn", "-ar", viewModel.sampleRate.get(), "-b:a", viewModel.bitRate.get() + "k", "-af", getFades(inputPath), outputPath};
    }

    /**
     * With no codec option, FFmpeg picks the encoder from the output extension; the picked sample
     * rate, bit rate and fades apply as in extractAudio.
     */
    public String[] extractMp3Audio(String inputPath, String outputPath) {
        return new String[]{"-i", inputPath, "-ar", viewModel.sampleRate.get(), "-b:a", viewModel.bitRate.get() + "k", "-af", getFades(inputPath), outputPath};
    }

    /**
     * The picked fade-in and fade-out, e.g. "2秒", as an audio filter; the first entry, "关闭",
     * adds no fade. The fade-out ends with the source, whose length is read for it.
     */
    private String getFades(String inputPath) {
        // anull passes audio through unchanged, so the -af argument is a valid filter chain even
        // when both fades are off.
        String fades = "anull";
        if (fadeInIndex > 0) {
            // The suffix is stripped from the title: with "2秒" picked, the chain becomes
            // anull,afade=t=in:d=2.
            fades += ",afade=t=in:d=" + viewModel.fadeIn.get().replace("秒", "");
        }
        if (fadeOutIndex > 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(inputPath);
            int seconds = Integer.parseInt(viewModel.fadeOut.get().replace("秒", ""));
            // The start is the duration in seconds minus the fade length. A 95000 ms source with
            // "3秒" picked gives st=92.0:d=3, so the fade ends where the source ends.
            fades += ",afade=t=out:st=" + (Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0 - seconds) + ":d=" + seconds;
            // An IOException from release is caught and ignored, since the filter string is
            // already complete.
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        return fades;
    }

    /**
     * Reports whether any whitespace character, not just a space, appears anywhere in the path,
     * directory names included.
     */
    public boolean containSpace(CharSequence str) {
        Pattern pattern = Pattern.compile("\\s+");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }


    /**
     * Copies the audio_format_title resource array into a list in order, so a picker position
     * matches the array index. The next three methods do the same for their arrays.
     */
    public List<String> getFormat() {
        List<String> listsData = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.audio_format_title);
        for (int i = 0; i < titles.length; i++) {
            listsData.add(titles[i]);
        }
        return listsData;
    }

    public List<String> getSamplingRate() {
        List<String> listsData = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.sampling_rate_title);
        for (int i = 0; i < titles.length; i++) {
            listsData.add(titles[i]);
        }
        return listsData;
    }

    public List<String> getBitRate() {
        List<String> listsData = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.bit_ate_title);
        for (int i = 0; i < titles.length; i++) {
            listsData.add(titles[i]);
        }
        return listsData;
    }

    public List<String> getFadeIn() {
        List<String> listsData = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.fade_in_title);
        for (int i = 0; i < titles.length; i++) {
            listsData.add(titles[i]);
        }
        return listsData;
    }

    @Override
    public void onFFmpegStart() {

    }

    @Override
    public void onFFmpegSucceed(String outputPath) {
        // The dismiss is skipped when the activity is already finishing.
        if (!this.isFinishing())
            progressDialog.dismiss();
        binding.playerView.release();
        // Non-VIP users spend one free use per success, and the new count is stored at once.
        if (!SharedPrefsUtils.isVip()) {
            freeTimes--;
            SharedPrefsUtils.put(AdConstants.FREE_USE_COUNT_KEY, freeTimes);
        }
        // A "backHome" message is posted on the bus before routing. The audition screen then
        // receives the outputPath field, not the callback argument, under the same "chosePath" key
        // this screen reads.
        LiveDataBus.get().with("backHome", String.class).postValue("backHome");
        RouteNavigator.navigateWithString("/shimu/AuditionActivity", "chosePath", this.outputPath);
        finish();
    }

    @Override
    public void onFFmpegFailed(String message) {
        // Every failure shows the same unsupported-format toast. A partial output file is deleted
        // if one exists, and the message is logged only when none was written.
        ToastUtils.show("当前格式不支持转换");
        if (FileOps.isExistingPath(outputPath)) {
            FileOps.deleteFilePath(outputPath);
            progressDialog.dismiss();
        } else {
            progressDialog.dismiss();
            LogUtil.log("er--->", message);
        }
    }

    @Override
    public void onFFmpegProgress(Integer progress) {
        LogUtil.log("er--->", progress);
    }

    public void onFFmpegCancel() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        LogUtil.log("orientation--->", orientation);
        // Landscape goes fullscreen, and any other orientation is set to portrait.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ActivityUtil.setPortrait(this);
        }
    }

    @Override
    public void onStimulateFallCall() {
        // After the base handling, a failed rewarded ad shows a toast and routes to the VIP
        // screen.
        super.onStimulateFallCall();
        ToastUtils.show("请稍后再来领取奖励吧,成为高级用户可以无限次使用哦");
        RouteNavigator.navigateTo("/shimu/VipActivity");
    }
}
