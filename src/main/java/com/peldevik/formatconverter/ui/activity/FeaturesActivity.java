/*
 * Converts a chosen media file with FFmpeg according to the FeatureItem passed in by route.
 * initData reads the item and the stored free-use count, then sets the view model's tab, output
 * type, format kind and output directory. View-model events open the source list and the pickers
 * for output format, file name, start time, length and quality. The chosen source path arrives on
 * the LiveDataBus key "featuresChosePath", which also reads the audio duration that bounds the
 * time pickers. The pick event checks the free-use quota, the inputs and the target path, then
 * runs an FFmpeg command asynchronously with this activity as listener. Success uses up one free
 * use for non-VIP users, posts the output path and opens a viewer; failure deletes any partial
 * output.
 */
package com.peldevik.formatconverter.ui.activity;

import android.arch.lifecycle.Observer;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.mobile.ffmpeg.task.FFmpegAsyncTask;
import com.mobile.ffmpeg.task.FFmpegListener;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityFeaturesBinding;
import com.peldevik.formatconverter.model.FeatureItem;
import com.peldevik.formatconverter.util.FfmpegCommand;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.view.InputDialogBuilder;
import com.peldevik.formatconverter.view.ListPickerDialog;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.view.ShowFileDialogBuilder;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.dialog.ConfirmDialog;
import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/shimu/FeaturesActivity")
public class FeaturesActivity extends BaseActivity<ActivityFeaturesBinding, FeaturesViewModel> implements FFmpegListener {
    /**
     * Set by ARouter injection in initData. Its position selects the tab, the output type and the
     * value passed to FfmpegCommand. Its type decides whether the source list opens.
     */
    @Autowired
    FeatureItem featuresModel;
    /**
     * Target file of the current conversion. The pick handler sets it before FFmpeg starts, and
     * the success and failure callbacks read it.
     */
    private String outputPath;

    /**
     * Index picked in the start-time list. List entry i stands for second i, so this is the start
     * in seconds.
     */
    private int startPosition;

    private ListPickerDialog formatDialog;
    private ListPickerDialog timeDialog;
    private ListPickerDialog endTimeDialog;
    /**
     * Index picked in the length list, in seconds. For audio, it is added to startPosition and
     * checked against durationSeconds.
     */
    private int endPosition;

    /**
     * Chosen from the output format before each conversion. After success it decides between the
     * player and the picture screen.
     */
    private boolean isVideoOutput = false;
    private ListPickerDialog frameTimeDialog;
    private InputDialogBuilder inputDialog;
    /**
     * Audio length in whole seconds, 10 until a file's metadata is read. The time lists get
     * exactly this many entries.
     */
    private int durationSeconds = 10;
    /**
     * Set when a path arrives on the bus. Both time pickers and the conversion refuse to run until
     * it is true.
     */
    private boolean hasChosenFile;

    private ShowFileDialogBuilder hintDialog;
    private LoadingDialog loadingDialog;
    /**
     * Output directories are joined directly with the entered name and extension to form
     * outputPath.
     */
    private String videoOutputDir = FileOps.videoClipDir;
    private String picOutputDir = FileOps.picClipDir;

    private ConfirmDialog rewardDialog;
    /**
     * Remaining free conversions. It is reloaded from SharedPrefs before each check and persisted
     * whenever it changes.
     */
    private int freeCount;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_features;
    }

    /**
     * Binding variable id of the view model.
     */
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
        return true;
    }

    @Override
    public void onStimulateSuccessCall() {
        ToastUtils.show("奖励领取成功");
    }

    @Override
    public void onStimulateSuccessDissmissCall() {
        // A finished reward sets the quota to exactly one use rather than adding to it. It is
        // persisted so the next quota check in the pick handler sees it.
        freeCount = 1;
        SharedPrefsUtils.put(AdConstants.FREE_COUNT_KEY, freeCount);

    }

    @Override
    public void initData() {
        super.initData();
        ImmersionBar.with(this).reset()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        loadingDialog = new LoadingDialog(this);
        // Injection must run before featuresModel is read below.
        ARouter.getInstance().inject(this);

        freeCount = (int) SharedPrefsUtils.get(AdConstants.FREE_COUNT_KEY, AdConstants.DEFAULT_FREE_COUNT);

        viewModel.selectedTabIndex.set(featuresModel.getPostion());
        viewModel.setOutputType(featuresModel.getPostion());

        // isVideo is read after setOutputType. formatType goes to the name dialog: 0 for video, 2
        // otherwise. verifyHint is the directory shown by the reload dialog.
        if (viewModel.isVideo.get()) {
            formatType = 0;
            viewModel.verifyHint.set(videoOutputDir);
        } else {
            formatType = 2;
            viewModel.verifyHint.set(picOutputDir);
        }


        if (featuresModel != null) {
            viewModel.filePath.set(featuresModel.getName());

        }
    }


    /**
     * Passed to InputDialogBuilder only when that dialog is first built, so later changes don't
     * reach an existing dialog.
     */
    private int formatType;

    /**
     * Set when the name dialog is confirmed. The conversion is refused until a name has been
     * entered.
     */
    private boolean nameEntered;



    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Opens the source file list
        viewModel.formatEvent.observe(FeaturesActivity.this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Only type 0 items open the source list, and position 5 also passes isPic=true.
                // For any other type the event does nothing.
                if (featuresModel.getType() == 0) {
                    if (featuresModel.getPostion() == 5) {
                        RouteNavigator.navigateWithBooleans("/shimu/VideoListActivity", "isPic", true, "featuresPath", true);
                    } else {
                        RouteNavigator.navigateWithBoolean("/shimu/VideoListActivity", "featuresPath", true);
                    }
                }
            }
        });

        // Receives the path picked in the source list. For audio, the duration metadata is read so
        // the time pickers can offer one entry per second of the file.
        LiveDataBus.get().with("featuresChosePath", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                viewModel.sourceHint.set(s);
                hasChosenFile = true;
                if (viewModel.isAudio.get()) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(s);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // The release error is ignored because the duration has already been
                    // extracted.
                    try {
                        retriever.release();
                    } catch (IOException ignored) {
                    }

                    // The metadata duration is in milliseconds and is truncated to whole seconds,
                    // e.g. "12345" becomes 12. A file without one keeps the last length.
                    if (duration != null) {
                        durationSeconds = Integer.parseInt(duration) / 1000;
                    }
                    LogUtil.log("time-->", durationSeconds);

                }

            }
        });

        viewModel.outputFormatEvent.observe(FeaturesActivity.this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showFormatDialog((FeaturesViewModel) o);
            }

            private void showFormatDialog(@Nullable FeaturesViewModel o) {

                // Built once and then reused. Its listener writes into the view model delivered
                // with the first event.
                if (formatDialog == null) {
                    formatDialog = new ListPickerDialog(FeaturesActivity.this, getFormat()).setOnPickListener(new ListPickerDialog.OnPickListener() {
                        @Override
                        public void onPick(String title, int index) {

                            o.outputFormat.set(title);
                        }
                    });
                }
                formatDialog.show();

            }
        });


        viewModel.messageEvent.observe(FeaturesActivity.this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showInputDialog((FeaturesViewModel) o);

            }

            private void showInputDialog(@Nullable FeaturesViewModel o) {
                if (inputDialog == null) {
                    // Built once, using the formatType in effect at that moment; later events show
                    // the same dialog.
                    inputDialog = new InputDialogBuilder(FeaturesActivity.this, "", formatType).setCallback(new InputDialogBuilder.InputCallback() {
                        @Override
                        public void onConfirm(String text) {
                            nameEntered = true;
                            // inputHint holds the bare file name, and the pick handler later
                            // appends the chosen extension to it.
                            o.inputHint.set(text);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                inputDialog.show();


            }
        });


        // Starts the conversion
        viewModel.pickEvent.observe(FeaturesActivity.this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showChose((FeaturesViewModel) o);
            }

            private void showChose(@Nullable FeaturesViewModel o) {
                // skipUsageLimit bypasses the quota. Otherwise, a non-VIP user with freeCount 0 or
                // below gets the reward dialog and no conversion starts.
                if (!viewModel.skipUsageLimit.get()) {
                    freeCount = (int) SharedPrefsUtils.get(AdConstants.FREE_COUNT_KEY, AdConstants.DEFAULT_FREE_COUNT);
                    if (!SharedPrefsUtils.isVip() && freeCount <= 0) {
                        // Created once, so its texts follow isCanseeVideo as it was at first show.
                        // Confirm opens the VIP screen; cancel plays a reward video when allowed.
                        if (rewardDialog == null)
                            rewardDialog = new ConfirmDialog(FeaturesActivity.this, isCanseeVideo ? "您的免费使用次数已用完,您可以成为高级用户无限次使用或者观看视频领取奖励" : "您的免费使用次数已用完,您可以成为高级用户无限次使用"
                                    , isCanseeVideo ? "观看视频" : "取消", "成为会员", "会员订阅").setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {

                                    RouteNavigator.navigateTo("/shimu/VipActivity");

                                }

                                @Override
                                public void onCancel() {
                                    if (isCanseeVideo)
                                        showStimulateAd();

                                }
                            });
                        rewardDialog.show();

                        return;
                    }
                }

                // Start plus length, both in seconds, must fit within the audio. With
                // durationSeconds 10, start 6 and length 5 give 11, which is refused, while start
                // 5 and length 5 pass.
                if (viewModel.isAudio.get() && startPosition + endPosition > durationSeconds) {
                    ToastUtils.show( getString(R.string.qishi_shij));

                    return;
                }
                if (!hasChosenFile) {
                    ToastUtils.show( getString(R.string.qingxuannze));

                    return;
                }


                if (!nameEntered) {
                    ToastUtils.show( getString(R.string.qinggeiwenjian));

                    return;
                }
                // Converting to the source's own extension is refused regardless of case, so
                // "a.MP4" to "mp4" is stopped.
                if (getFileExtension(o.sourceHint.get()).equalsIgnoreCase(o.outputFormat.get())) {
                    ToastUtils.show( getString(R.string.qingxuanzebutonng));
                    return;
                }


                // Any format containing "jpg" or "gif" counts as a picture and every other format
                // as video. For example, name "clip" with "gif" gives picOutputDir + "clip.gif".
                if (o.outputFormat.get().contains("jpg") || o.outputFormat.get().contains("gif")) {
                    outputPath = picOutputDir + o.inputHint.get()
                            + "." + o.outputFormat.get();
                    isVideoOutput = false;

                } else {
                    outputPath = videoOutputDir + o.inputHint.get()
                            + "." + o.outputFormat.get();
                    isVideoOutput = true;
                }

                // An existing target is never overwritten; the user has to enter another name.
                if (FileOps.isExistingPath(outputPath)) {
                    ToastUtils.show(getString(R.string.cunzaixiangt));
                    return;
                }


                String  sourcePath;
                // Rename the source to a name without spaces and use that path
                if (containSpace(o.sourceHint.get())) {
                    FileOps.renameFilePath(o.sourceHint.get(), new File(o.sourceHint.get()).getName().replace(" ", ""));
                    File tempFile = FileOps.toFile(o.sourceHint.get());
                    // Rebuilds the path from the old parent directory and the space-free name, so
                    // "/s/my clip.mp3" becomes "/s/myclip.mp3".
                    File outFile = new File(tempFile.getParent() + File.separator + new File(o.sourceHint.get()).getName().replace(" ", ""));

                    sourcePath = outFile.getPath();
                    // Both the old and the new path are scanned so the media store reflects the
                    // rename.
                    MediaScannerConnection.scanFile(FeaturesActivity.this, new String[]{
                                    o.sourceHint.get(), sourcePath},
                            null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });

                } else {
                    sourcePath = o.sourceHint.get();

                }

                // Dismissed in onFFmpegSucceed or onFFmpegFailed.
                loadingDialog.show();

                FFmpegAsyncTask ffmpegAsyncTask = new FFmpegAsyncTask();
                ffmpegAsyncTask.setListener(FeaturesActivity.this);
                // currentTime holds the start second and resolution the length index, both as
                // strings set by the time pickers. The feature position and the picked format and
                // quality are passed along with the paths.
                String[] command = FfmpegCommand.buildCommand(sourcePath, outputPath, o.currentTime.get(), "",featuresModel.getPostion(), o.resolution.get(), o.outputFormat.get(), o.quality.get());
                // Runs in the background, and the results come back through the onFFmpeg callbacks
                // on this activity.
                ffmpegAsyncTask.execute(command);

            }
        });


        // Shows the output directory
        viewModel.reloadEvent.observe(FeaturesActivity.this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showHintDialog((FeaturesViewModel) o);
            }

            private void showHintDialog(@Nullable FeaturesViewModel o) {
                if (hintDialog == null) {

                    // Built once with the directory that verifyHint held at that moment.
                    hintDialog = new ShowFileDialogBuilder(FeaturesActivity.this, o.verifyHint.get()).setCallback(new ShowFileDialogBuilder.ShowFileCallback() {
                    });
                }
                hintDialog.show();

            }
        });




        viewModel.durationEvent.observe(FeaturesActivity.this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showTimeDialog((FeaturesViewModel) o);
            }

            private void showTimeDialog(@Nullable FeaturesViewModel o) {
                // The list size depends on durationSeconds, so a file must be chosen first. The
                // dialog is rebuilt on every event to follow the current duration.
                if (!hasChosenFile) {
                    ToastUtils.show(getString(R.string.qingxuannze));
                    return;

                }
                timeDialog = new ListPickerDialog(FeaturesActivity.this, getTime()).setOnPickListener(new ListPickerDialog.OnPickListener() {
                    @Override
                    public void onPick(String title, int index) {
                        LogUtil.log("coinNamePostion--->", index);
                        // Picking "00:07" gives index 7. That index is stored as the start in
                        // seconds and handed to currentTime as "7".
                        startPosition = index;

                        viewModel.totalTime.set(title);

                        viewModel.currentTime.set(index + "");
                    }
                });
                timeDialog.show();
            }
        });


        viewModel.qualityEvent.observe(FeaturesActivity.this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showEndTimeDialog((FeaturesViewModel) o);
            }

            private void showEndTimeDialog(@Nullable FeaturesViewModel o) {
                if (!hasChosenFile) {
                    ToastUtils.show( getString(R.string.qingxuannze));
                    return;

                }
                // Rebuilt on every event, like the start list, so its length matches the current
                // duration.
                endTimeDialog = new ListPickerDialog(FeaturesActivity.this, getEndTime()).setOnPickListener(new ListPickerDialog.OnPickListener() {
                    @Override
                    public void onPick(String title, int index) {
                        // For "5(00:05)", index 5 goes to resolution as "5" and to endPosition for
                        // the length check.
                        viewModel.resolution.set(index + "");
                        viewModel.durationLabel.set(title);
                        endPosition = index;
                    }
                });
                endTimeDialog.show();

            }
        });


        viewModel.bitrateEvent.observe(FeaturesActivity.this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showFrameTimeDialog((FeaturesViewModel) o);
            }

            private void showFrameTimeDialog(@Nullable FeaturesViewModel o) {
                // Built once. The picked title is stored in quality exactly as shown.
                if (frameTimeDialog == null) {
                    frameTimeDialog = new ListPickerDialog(FeaturesActivity.this, getFrameTime()).setOnPickListener(new ListPickerDialog.OnPickListener() {
                        @Override
                        public void onPick(String title, int index) {
                            viewModel.quality.set(title);
                        }
                    });
                }
                frameTimeDialog.show();

            }
        });
    }

    /**
     * Returns true if the text has at least one whitespace character anywhere; \s also matches
     * tabs and newlines.
     */
    public boolean containSpace(CharSequence str) {
        Matcher matcher = Pattern.compile("\\s+").matcher(str);
        return matcher.find();
    }

    /**
     * Returns only the extension: "/a/b.mp4" gives "mp4", and a path with no dot or an empty path
     * gives "". The last dot may also lie in a directory: "/a.b/c" gives
     * "b/c".
     */
    public String getFileExtension(String pathandname) {
        String fileSuffix;
        if (TextUtils.isEmpty(pathandname)) {
            fileSuffix = "";
        } else {
            // Text after the last dot
            int dot = pathandname.lastIndexOf(".");
            if ((dot > -1)) {
                fileSuffix = (pathandname.substring(dot + 1));
            } else {

                fileSuffix = "";
            }
        }

        return fileSuffix;

    }


    /**
     * Copies the format_title string array into a new list for the output-format dialog.
     */
    public List<String> getFormat() {
        List<String> formats = new ArrayList<>();
        String[] array = getResources().getStringArray(R.array.format_title);
        for (int i = 0; i < array.length; i++) {
            formats.add(array[i]);
        }
        return formats;
    }

    /**
     * Builds one entry per whole second from 0 to durationSeconds−1, formatted as mm:ss. The
     * formatter uses UTC so no local offset shifts the times, and 10 seconds gives "00:00" to
     * "00:09".
     */
    public List<String> getTime() {
        List<String> durations = new ArrayList<>();
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (int i = 0; i < durationSeconds; i++) {
            Date date = new Date(i * 1000);
            String format = formatter.format(date);

            durations.add(format);
        }
        return durations;
    }

    /**
     * Lists the same seconds as getTime, each prefixed by its plain count, e.g. "7(00:07)". The
     * picker keeps only the index.
     */
    public List<String> getEndTime() {
        List<String> endDurations = new ArrayList<>();
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (int i = 0; i < durationSeconds; i++) {
            Date date = new Date(i * 1000);
            String format = formatter.format(date);

            endDurations.add(i + "(" + format + ")");
        }
        return endDurations;
    }

    /**
     * Copies the time_title string array into a new list for the quality dialog.
     */
    public List<String> getFrameTime() {
        List<String> formats = new ArrayList<>();
        String[] array = getResources().getStringArray(R.array.time_title);
        for (int i = 0; i < array.length; i++) {
            formats.add(array[i]);
        }
        return formats;
    }


    @Override
    public void onFFmpegStart() {

    }

    @Override
    public void onFFmpegSucceed(String result) {
        loadingDialog.dismiss();

        LogUtil.log("er--->", result);
        // Only non-VIP users use up a free conversion, and the lower count is persisted at once.
        if (!SharedPrefsUtils.isVip()) {
            freeCount--;
            SharedPrefsUtils.put(AdConstants.FREE_COUNT_KEY, freeCount);
        }

        // Posts the new file path on the "updateMineFile" key so any observer of it can refresh.
        LiveDataBus.get().with("updateMineFile", String.class).postValue(outputPath);


        // Video results open the player and picture results open the picture screen. Feature
        // position 3 closes without opening anything.
        if (isVideoOutput) {
            RouteNavigator.navigateWithString("/shimu/NewVideoPlayActivity", "chosePath", outputPath);

        } else {
            if (featuresModel != null) {
                if (featuresModel.getPostion() == 3) {
                    finish();
                    return;
                }
                RouteNavigator.navigateWithString("/shimu/PicActivity", "chosePath", outputPath);

            }

        }


        // Closes this screen after the viewer has been launched.
        finish();
    }

    @Override
    public void onFFmpegFailed(String errorMessage) {
        LogUtil.log("er--->", errorMessage);

        ToastUtils.show(getString(R.string.fail_cc));
        loadingDialog.dismiss();
        // Removes a partly written output so that retrying with the same name isn't refused by the
        // existing-path check.
        if (FileOps.isExistingPath(outputPath)) {
            FileOps.deleteFilePath(outputPath);
        }
    }

    @Override
    public void onFFmpegProgress(Integer progress) {
        LogUtil.log("er--->", progress);


    }

    public void onFFmpegCancel() {

    }

    /**
     * When the reward video fails, the user is told to come back later and is sent to the VIP
     * screen.
     */
    @Override
    public void onStimulateFallCall() {
        super.onStimulateFallCall();
        ToastUtils.show("请稍后再来领取奖励吧,成为高级用户可以无限次使用哦");
        RouteNavigator.navigateTo("/shimu/VipActivity");
    }
}
