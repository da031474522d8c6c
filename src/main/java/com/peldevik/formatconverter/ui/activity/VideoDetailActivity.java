/*
 * Shows a chosen video in a player and converts it to another container format with FFmpeg.
 * initData reads the path that ARouter injects, derives the current extension and starts playback.
 * initViewObservable wires the view model's events to picker dialogs, built on first use, which
 * store the resolution, frame rate, bit rate and format. The confirm event checks the free-use
 * quota, rejects a target format equal to the source, asks for an output name and runs an
 * FFmpegTask whose callbacks return to this activity. On success the quota drops for non-VIP
 * users, two bus events are posted and the result is offered for playback.
 */
package com.peldevik.formatconverter.ui.activity;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.ffmpeg.task.FFmpegListener;
import com.mobile.ffmpeg.task.FFmpegTask;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityVideoDetailBinding;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.MediaFileUtils;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.view.EmptyMarker;
import com.peldevik.formatconverter.view.InputDialogBuilder;
import com.peldevik.formatconverter.view.ListPickerDialog;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.view.StandardVideoController;
import com.peldevik.formatconverter.viewmodel.VideoUpdateViewModel;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.dialog.ConfirmDialog;
import com.zalrotia.adcommon.util.ActivityUtil;
import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Callers reach this screen through this route and pass the source video path as the string extra
 * chosePath, which the generated injector copies into the field below.
 */
@Route(path = "/shimu/VideoDetailActivity")
public class VideoDetailActivity extends BaseActivity<ActivityVideoDetailBinding, VideoUpdateViewModel> implements FFmpegListener {
    private int videoWidth = 1600;
    private int videoHeight = 1024;
    /**
     * Only the bit rate reaches FFmpeg, as the -b:v value with a k suffix, so the default 1000
     * becomes 1000k.
     */
    private int videoBitrate = 1000;
    private String outputDir = FileOps.videoClipDir;
    private String inputPath, outputPath;
    /**
     * Parallel to the resolution picker's entries: index i holds the width and height of entry i,
     * so a picked position maps straight to numbers.
     */
    public List<Integer> withList = new ArrayList<>();
    public List<Integer> heightList = new ArrayList<>();
    /**
     * Numeric bit rates in the same order as the bit rate picker's labels, indexed by the picked
     * position.
     */
    private List<Integer> codeRateValues = new ArrayList<>();
    private InputDialogBuilder saveNameDialog;
    private String fileName;
    /**
     * Filled from the intent by ARouter in initData; it is also the source path handed to FFmpeg.
     */
    @Autowired
    String chosePath;
    private LoadingDialog loadingDialog;
    /**
     * Mirrors playerSwitch: true makes transcode re-encode with the picked settings, false copies
     * the streams unchanged.
     */
    private boolean reencode;
    /**
     * Source extension without the dot, compared case-insensitively with the picked format to
     * refuse a same-format conversion.
     */
    private String fileSuffix;
    private ListPickerDialog resolutionDialog, frameRateDialog, codeRateDialog, formatDialog;
    private ConfirmDialog vipDialog;
    /**
     * Remaining free conversions, stored in SharedPrefsUtils under FREE_TIMES_KEY, reread before
     * each quota check and written back after each change.
     */
    private int freeTimes;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_video_detail;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        freeTimes = (int) SharedPrefsUtils.get(AdConstants.FREE_TIMES_KEY, AdConstants.DEFAULT_FREE_TIMES);
        loadingDialog = new LoadingDialog(this);
        // Must run before chosePath is read below, or the field is still unset. chosePath must be
        // non-null here, since new File(null) throws.
        ARouter.getInstance().inject(this);
        inputPath = chosePath;
        File file = new File(inputPath);
        if (file != null) {
            fileName = file.getName();
        }
        // For /storage/clip.mp4 this yields mp4, which is shown after the dangqiangeshi string in
        // the description.
        fileSuffix = getFileExtension(chosePath);
        viewModel.descriptionText.set(getString(R.string.dangqiangeshi) + fileSuffix);
        StandardVideoController controller = new StandardVideoController(this);
        controller.setVideoControllerInterface(new EmptyMarker() {
        });
        binding.videoPlayer.setVideoController(controller);
        binding.videoPlayer.setUrl(MediaFileUtils.toFileUri(inputPath));
        binding.videoPlayer.setTitle(fileName);
        binding.videoPlayer.start();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The player pauses and resumes with the activity and is released in onDestroy;
        // onFFmpegSucceed also releases it before leaving.
        binding.videoPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.videoPlayer.resume();
    }

    @Override
    public void onStimulateSuccessCall() {
        ToastUtils.show("奖励领取成功");
    }

    @Override
    public void onStimulateSuccessDissmissCall() {
        // A rewarded ad that was watched and closed grants exactly one free use and overwrites the
        // stored count, so the next confirm passes the quota check.
        freeTimes = 1;

        SharedPrefsUtils.put(AdConstants.FREE_TIMES_KEY, freeTimes);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.videoPlayer.release();
    }

    //banner 广告控制
    @Override
    public boolean isShowBannerAd() {
        return false;
    }

    //feed 信息流广告控制
    @Override
    public boolean isShowNativeAd() {
        return false;
    }

    //竖版或者激励广告控制
    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return true;
    }

    /**
     * Builds labels such as 1280x720 from two integer arrays read index by index, and appends the
     * numbers to withList and heightList. The height array needs at least as many entries as the
     * width array. Every call appends, so it is called here only when resolutionDialog is first
     * built.
     */
    public List<String> getResolution() {
        List<String> list = new ArrayList<>();
        int[] widths = getResources().getIntArray(R.array.get_resolution_title);
        int[] heights = getResources().getIntArray(R.array.get_resolution_title_right);
        for (int i = 0; i < widths.length; i++) {
            list.add(widths[i] + "x" + heights[i]);
            withList.add(widths[i]);
            heightList.add(heights[i]);
        }
        return list;
    }

    public List<String> getFrameRate() {
        List<String> list = new ArrayList<>();
        // Labels 20 to 60 inclusive, 41 entries; the picked label goes straight to FFmpeg's -r.
        for (int i = 20; i < 61; i++) {
            list.add(i + "");
        }
        return list;
    }

    /**
     * Each label joins a rate with the suffix at the same index, while the bare number goes to
     * codeRateValues so a picked position yields the number for -b:v. The suffix array must be at
     * least as long as the rate array.
     */
    public List<String> getCodeRate() {
        List<String> list = new ArrayList<>();
        int[] rates = getResources().getIntArray(R.array.code_rate_title);
        String[] suffixes = getResources().getStringArray(R.array.code_rate_title_string);
        for (int i = 0; i < rates.length; i++) {
            codeRateValues.add(rates[i]);
            list.add(rates[i] + suffixes[i]);

        }
        return list;
    }

    /**
     * The picked name later becomes the output extension and is compared with fileSuffix.
     */
    public List<String> getFormat() {
        List<String> list = new ArrayList<>();
        String[] formats = getResources().getStringArray(R.array.format_title);
        for (int i = 0; i < formats.length; i++) {
            list.add(formats[i]);
        }
        return list;
    }


    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.playerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reencode = isChecked;
            }
        });

        viewModel.bitrateEvent.observe(this, new Observer<VideoUpdateViewModel>() {
            @Override
            public void onChanged(@Nullable VideoUpdateViewModel model) {
                showDialog(model);
            }

            public void showDialog(@Nullable final VideoUpdateViewModel model) {
                // Built on the first event and reused; the pick callback writes the label to the
                // view model and the matching number to videoBitrate.
                if (codeRateDialog == null) {
                    codeRateDialog = new ListPickerDialog(VideoDetailActivity.this, getCodeRate()).setOnPickListener(new ListPickerDialog.OnPickListener() {
                        @Override
                        public void onPick(String content, int position) {
                            model.bitrate.set(content);
                            videoBitrate = codeRateValues.get(position);
                        }
                    });
                }
                codeRateDialog.show();
            }
        });
        viewModel.resolutionEvent.observe(this, new Observer<VideoUpdateViewModel>() {
            @Override
            public void onChanged(@Nullable VideoUpdateViewModel model) {
                showDialog(model);
            }

            public void showDialog(@Nullable final VideoUpdateViewModel model) {

                if (resolutionDialog == null) {
                    resolutionDialog = new ListPickerDialog(VideoDetailActivity.this, getResolution()).setOnPickListener(new ListPickerDialog.OnPickListener() {
                        @Override
                        public void onPick(String content, int position) {
                            // This label, such as 1280x720, is what transcode passes to -s; the
                            // width and height fields are updated alongside it.
                            model.resolution.set(content);
                            videoWidth = withList.get(position);
                            videoHeight = heightList.get(position);
                        }
                    });
                }
                resolutionDialog.show();
            }
        });
        viewModel.formatEvent.observe(this, new Observer<VideoUpdateViewModel>() {
            @Override
            public void onChanged(@Nullable VideoUpdateViewModel model) {
                showDialog(model);
            }

            public void showDialog(@Nullable final VideoUpdateViewModel model) {
                if (formatDialog == null) {
                    formatDialog = new ListPickerDialog(VideoDetailActivity.this, getFormat()).setOnPickListener(new ListPickerDialog.OnPickListener() {
                        @Override
                        public void onPick(String content, int position) {
                            model.format.set(content);
                        }
                    });
                }
                formatDialog.show();
            }
        });
        viewModel.frameRateEvent.observe(this, new Observer<VideoUpdateViewModel>() {
            @Override
            public void onChanged(@Nullable VideoUpdateViewModel model) {
                showDialog(model);
            }

            public void showDialog(@Nullable final VideoUpdateViewModel model) {
                if (frameRateDialog == null) {
                    frameRateDialog = new ListPickerDialog(VideoDetailActivity.this, getFrameRate()).setOnPickListener(new ListPickerDialog.OnPickListener() {
                        @Override
                        public void onPick(String content, int position) {
                            model.frameRate.set(content);
                        }
                    });
                }
                frameRateDialog.show();
            }
        });
        viewModel.confirmEvent.observe(this, new Observer<VideoUpdateViewModel>() {
            @Override
            public void onChanged(@Nullable VideoUpdateViewModel model) {
                showDialog(model);
            }

            public void showDialog(@Nullable final VideoUpdateViewModel model) {
                // When unlimitedUse is set, the quota check is skipped.
                if (viewModel.unlimitedUse.get()) {
                } else {
                    //非会员且免费次数用完时，提示开通会员或观看视频
                    freeTimes = (int) SharedPrefsUtils.get(AdConstants.FREE_TIMES_KEY, AdConstants.DEFAULT_FREE_TIMES);
                    // The count is reread because onStimulateSuccessDissmissCall may have reset
                    // it. VIP users always pass; others are stopped at zero or below, so a stored
                    // 0 shows the dialog and returns without converting.
                    if (!SharedPrefsUtils.isVip() && freeTimes <= 0) {
                        if (vipDialog == null) {
                            // Message and cancel label follow isCanseeVideo at first build.
                            // Confirm opens the VIP screen; cancel shows the rewarded ad only when
                            // isCanseeVideo is true.
                            vipDialog = new ConfirmDialog(VideoDetailActivity.this,
                                    isCanseeVideo ?
                                            "您的免费使用次数已用完,您可以成为高级用户无限次使用或者观看视频领取奖励" :
                                            "您的免费使用次数已用完,您可以成为高级用户无限次使用",
                                    isCanseeVideo ? "观看视频" : "取消", "成为会员", "会员订阅").setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    RouteNavigator.navigateTo("/shimu/VipActivity");
                                }

                                @Override
                                public void onCancel() {
                                    if (isCanseeVideo) {
                                        showStimulateAd();
                                    }
                                }
                            });
                        }
                        vipDialog.show();
                        return;
                    }
                }
                // A picked format equal to the source extension, ignoring case (mp4 against MP4),
                // is refused with a toast.
                if (fileSuffix.equalsIgnoreCase(model.format.get())) {
                    ToastUtils.show(getString(R.string.qingxuanzebutonng));
                    return;
                }
                if (saveNameDialog == null) {
                    saveNameDialog = new InputDialogBuilder(VideoDetailActivity.this, "", 0).setCallback(new InputDialogBuilder.InputCallback() {
                        @Override
                        public void onConfirm(String currentText) {
                            try {
                                // Parts are joined with no separator added, so the name holiday
                                // and format avi give outputDir followed directly by holiday.avi.
                                outputPath = outputDir + currentText + "." + model.format.get();
                                binding.videoPlayer.pause();
                                // An existing output file is never overwritten; the toast is shown
                                // and no task starts.
                                if (FileOps.isExistingPath(outputPath)) {
                                    ToastUtils.show(getString(R.string.cunzaixiangt));
                                } else {
                                    String sourcePath = chosePath;
                                    boolean isContainSpace = containSpace(chosePath);
                                    // The file is renamed without the spaces in its name
                                    // first, and the renamed path is converted.
                                    if (isContainSpace) {
                                        FileOps.renameFilePath(chosePath, new File(chosePath).getName().replace(" ", ""));
                                        // For /dir/my clip.mp4 the renamed file is
                                        // /dir/myclip.mp4, which becomes the FFmpeg input; both
                                        // old and new paths are scanned so the media store sees
                                        // the change.
                                        sourcePath = new File(FileOps.toFile(chosePath).getParent() + File.separator + new File(chosePath).getName().replace(" ", "")).getPath();
                                        MediaScannerConnection.scanFile(VideoDetailActivity.this, new String[]{chosePath, sourcePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(final String path, Uri uri) {
                                            }
                                        });
                                    }
                                    // Shown before the task starts and dismissed in
                                    // onFFmpegSucceed or onFFmpegFailed.
                                    loadingDialog.show();
                                    FFmpegTask asyncTask = new FFmpegTask();
                                    asyncTask.setListener(VideoDetailActivity.this);
                                    // The preset only takes effect in the re-encode branch of
                                    // transcode.
                                    asyncTask.execute(transcode(sourcePath, outputPath, "superfast"));
                                }
                            } catch (Exception e) {
                                // Only exceptions thrown while building paths or starting the task
                                // land here; FFmpeg errors arrive later through onFFmpegFailed.
                                ToastUtils.show("转换失败");
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                saveNameDialog.show();
            }
        });
    }

    /**
     * Finds any run of whitespace, tabs and newlines included; an empty string gives false.
     */
    public boolean containSpace(CharSequence str) {
        Pattern pattern = Pattern.compile("\\s+");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     * Both codecs set to copy, so only the container changes, and FFmpeg chooses it from the
     * output path's extension.
     */
    public String[] transformVideo(String inPath, String cutPath) {
        return new String[]{"-i", inPath, "-vcodec", "copy", "-acodec", "copy", cutPath};
    }

    //开关打开时按预设重新编码，否则直接复制音视频流
    public String[] transcode(String input, String output, String preset) {
        String[] commands;

        // Each path stays a single argument, spaces included. Re-encoding applies the picked
        // resolution, frame rate and bit rate; a stream copy keeps the streams as they are.
        if (reencode) {
            // With 1280x720, 30 and 1000 picked, the arguments are -i input -s 1280x720 -r 30 -b:v
            // 1000k -preset superfast output.
            RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
            cmdlist.add("-i");
            cmdlist.add(input);
            cmdlist.add("-s");
            cmdlist.add(viewModel.resolution.get());
            cmdlist.add("-r");
            cmdlist.add(viewModel.frameRate.get());
            cmdlist.add("-b:v");
            cmdlist.add(videoBitrate + "k");
            cmdlist.add("-preset");
            cmdlist.add(preset);
            cmdlist.add(output);

            commands = cmdlist.build();
        } else {
            commands = transformVideo(input, output);
        }

        return commands;
    }

    @Override
    public void onFFmpegStart() {
    }

    @Override
    public void onFFmpegSucceed(String info) {
        // Dismissed first so the loading dialog does not stay over the result dialog.
        loadingDialog.dismiss();
        LogUtil.log("er--->", info);
        binding.videoPlayer.release();
        // Non-VIP users spend one free use per success: a stored 1 becomes 0, and the next confirm
        // shows the VIP dialog. Failures are not charged.
        if (!SharedPrefsUtils.isVip()) {
            freeTimes--;
            SharedPrefsUtils.put(AdConstants.FREE_TIMES_KEY, freeTimes);
        }
        // backHome carries a fixed string, while updateMineFile carries the new file's full path.
        LiveDataBus.get().with("backHome", String.class).postValue("backHome");
        LiveDataBus.get().with("updateMineFile", String.class).postValue(outputPath);

        // The message joins videoClipDirLocal with the output file name rather than showing the
        // full outputPath.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.wenjianyibaocun))
                .setMessage(FileOps.videoClipDirLocal + (new File(outputPath).getName()))
                .setNegativeButton(getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // AVI results close the screen without opening the player. The
                                // check is on the file's extension.
                                if (outputPath.endsWith(".avi") || outputPath.endsWith(".AVI")) {
                                    finish();
                                } else {
                                    // The converted file is passed as chosePath to the player
                                    // screen; both branches close this activity.
                                    RouteNavigator.navigateWithString("/shimu/NewVideoPlayActivity", "chosePath", outputPath);
                                    finish();
                                }

                            }
                        }).show();
    }

    @Override
    public void onFFmpegFailed(String info) {
        // The toast is always shown. A partial output left by FFmpeg is deleted, and the info is
        // logged only when no such file exists.
        ToastUtils.show("当前格式不支持转换");
        loadingDialog.dismiss();
        if (FileOps.isExistingPath(outputPath)) {
            FileOps.deleteFilePath(outputPath);
        } else {
            LogUtil.log("er--->", info);
        }
    }

    @Override
    public void onFFmpegProgress(Integer info) {
        // Progress is only logged; the loading dialog shows no percentage.
        LogUtil.log("er--->", info);
    }

    public void onFFmpegCancel() {
    }

    // 获取文件后缀名
    public String getFileExtension(String pathandname) {
        String type = "";
        // Returns the text after the last dot: clip.tar.gz gives gz, while a name without a dot,
        // null or an empty string gives an empty string.
        if (TextUtils.isEmpty(pathandname)) {
            return type;
        } else {
            int start = pathandname.lastIndexOf(".");
            if (start != -1) {
                type = pathandname.substring(start + 1);
                return type;
            }
            return type;
        }
    }

    //监听横竖屏切换

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        int orientation = config.orientation;
        // Called when the activity handles orientation changes itself; landscape sets the
        // fullscreen window flag and any other orientation leaves fullscreen.
        LogUtil.log("orientation--->", orientation);
        // Landscape goes full screen; any other orientation leaves it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换到横屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //切换到竖屏
            ActivityUtil.exitFullScreen(this);
        }
    }

    @Override
    public void onStimulateFallCall() {
        // A failed rewarded ad grants nothing; the user gets a toast and is sent to the VIP screen
        // instead.
        super.onStimulateFallCall();
        ToastUtils.show("请稍后再来领取奖励吧,成为高级用户可以无限次使用哦");
        RouteNavigator.navigateTo("/shimu/VipActivity");
    }
}
