/*
 * Lets the user record a voice track while a video plays, then mixes that recording with the
 * video's sound through FFmpeg into a new MP4 in the clip directory. initData loads the free-use
 * count and the video, and view-model LiveData events then drive the rest: starting and stopping
 * the recording, pausing, previewing, and saving. A save request must pass a VIP/free-use gate,
 * then a naming dialog, and then convertVideo, whose FFmpegTask reports back through this class's
 * FFmpegCallback methods. While recording, a Handler-posted TimeTicker updates the shared
 * seconds/minutes/hours counters and the shown time once a second.
 */
package com.peldevik.formatconverter.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.ffmpeg.task.FFmpegCallback;
import com.mobile.ffmpeg.task.FFmpegTask;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityVideoAddMusicBinding;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.util.audio.AudioPlayer;
import com.peldevik.formatconverter.util.audio.AudioRecorder;
import com.peldevik.formatconverter.util.audio.PlayCallback;
import com.peldevik.formatconverter.view.InputDialogBuilder;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.dialog.ConfirmDialog;
import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

import io.microshow.rxffmpeg.player.MeasureHelper;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerControllerImpl;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 视频添加音乐
 */
@Route(path = "/shimu/VideoAddMusicActivity")
public class VideoAddMusicActivity extends BaseActivity<ActivityVideoAddMusicBinding, FeaturesViewModel> implements FFmpegCallback {
    /**
     * Set by checkPermissions and onRequestPermissionsResult; a start-recording event only records
     * when this is true, otherwise it asks for permissions again.
     */
    private boolean hasPermissions = false;
    /**
     * convertVideo appends the name and ".mp4" straight onto this value, so it must end with a
     * separator or isInsideDirectory rejects every name.
     */
    private String outputDirectory = FileOps.videoClipDir;
    /**
     * Created on the thread that builds the activity; TimeTicker reposts itself here, and
     * removeCallbacksAndMessages(null) is what stops the ticking.
     */
    private Handler handler = new Handler();
    /**
     * Elapsed recording time; TimeTicker adds to seconds and updateTimeDisplay carries overflow
     * into minutes and hours.
     */
    private int seconds, minutes, hours;
    private LoadingDialog progressDialog;
    @Autowired
    String videoPath;
    private RxFFmpegPlayerControllerImpl playerController;
    private InputDialogBuilder nameDialog;
    /**
     * Becomes true when a recording starts; until then a save request only shows a toast.
     */
    private boolean hasPlayedOnce;
    /**
     * Local copy of the stored free count, read again before each gate check and lowered after a
     * successful non-VIP conversion.
     */
    private int freeUsesLeft;
    /**
     * Set in convertVideo before FFmpeg runs; the callbacks use it to report, delete or open the
     * result.
     */
    private String outputPath = "";
    /**
     * Built on first need and then reused, so its text reflects isCanseeVideo as it was at that
     * moment.
     */
    private ConfirmDialog vipDialog;

    @Override
    public void onStimulateSuccessCall() {
        // Only confirms the reward; the free count is reset in onStimulateSuccessDissmissCall.
        ToastUtils.show("奖励领取成功");
    }




    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_video_add_music;
    }

    @Override
    public int initVariableId() {
        // data binding variable id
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
    public void initData() {
        super.initData();
        freeUsesLeft = (int) SharedPrefsUtils.get(AdConstants.FREE_COUNT_KEY, AdConstants.DEFAULT_FREE_COUNT);
        progressDialog = new LoadingDialog(this);
        checkPermissions();
        initCache();
        // Injection must run before the play call below, since it is what fills videoPath.
        ARouter.getInstance().inject(this);
        playerController = new RxFFmpegPlayerControllerImpl(this);
        binding.videoView.setController(playerController, MeasureHelper.FitModel.FM_DEFAULT);
        // The video starts muted; the volume later toggles only between 0 and 100 depending on
        // recording state and isExpanded.
        binding.videoView.setVolume(0);
        binding.videoView.play(videoPath,false);
    }

    public void recordSuccess(String nameAndPath) {

    }


    @Override
    public void onResume() {
        super.onResume();
        binding.videoView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player, stops any pending ticks, frees the recorder and stops preview
        // audio, so nothing keeps running after the screen closes.
        binding.videoView.release();
        handler.removeCallbacksAndMessages(null);
        AudioRecorder.getInstance(this).release();
        AudioPlayer.getInstance().stop();
    }

    private void initCache() {
        // Runs from initData, before any recording event can arrive, so startRecord always sees
        // these settings.
        AudioRecorder.getInstance(this).setMaxDuration(3600);
        AudioRecorder.getInstance(this).setOutputDir(FileOps.audioClipDir);
    }

    private void checkPermissions() {
        // Before Android M, permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

            // If any one of the three is denied, all three are requested; the answer arrives in
            // onRequestPermissionsResult with code 200.
            if (checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(permissions[1]) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(permissions[2]) == PackageManager.PERMISSION_DENIED) {
                hasPermissions = false;
                requestPermissions(permissions, 200);
            } else {
                hasPermissions = true;
            }
        } else {
            hasPermissions = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // All three must be granted, and the length check guards against a short or empty
            // result array; any denial leaves hasPermissions false, so the next record tap asks
            // again.
            if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                hasPermissions = true;
            }
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The posted value is the current recording flag: true means stop recording, false means
        // start; it is unboxed, so a null value would throw.
        viewModel.recordingState.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object isRecording) {
                onPlayToggled((boolean) isRecording);
            }

            public void onPlayToggled(@Nullable Boolean isRecording) {
                if (isRecording) {
                    AudioRecorder.getInstance(VideoAddMusicActivity.this).stopRecord();
                    // isRecording is flipped rather than assigned, so it stays right only while it
                    // matches the value posted to recordingState.
                    viewModel.isRecording.set(!viewModel.isRecording.get());
                    viewModel.isSaving.set(true);
                    viewModel.isPaused.set(true);
                    // After stopping, the video's own sound is turned back on unless isExpanded is
                    // set, which is the case where the saved mix drops that sound.
                    if(!viewModel.isExpanded.get()&&binding.videoView.getVolume()==0){
                        binding.videoView.setVolume(100);
                    }
                    // Stops the ticker and resets the counters and the shown time to zero for the
                    // next take.
                    handler.removeCallbacksAndMessages(null);
                    seconds = 0;
                    minutes = 0;
                    hours = 0;
                    viewModel.recordTime.set("00:00:00");
                } else {
                    if (hasPermissions) {
                        playerController.setRepeatPlayGone();
                        hasPlayedOnce = true;
                        // The first tick comes one second after recording starts; preview audio is
                        // stopped and the video is muted and resumed, so the voice is taken
                        // against the playing picture.
                        handler.postDelayed(new TimeTicker(), 1000);
                        AudioPlayer.getInstance().stop();
                        if(binding.videoView.getVolume()==100){
                            binding.videoView.setVolume(0);
                        }
                        binding.videoView.resume();
                        AudioRecorder.getInstance(VideoAddMusicActivity.this).startRecord();
                        viewModel.isRecording.set(!viewModel.isRecording.get());
                        viewModel.isSaving.set(true);
                        viewModel.isPaused.set(false);
                    }else {
                        // Without permission nothing is recorded on this tap; the request is
                        // simply made again.
                        checkPermissions();
                    }
                }
            }
        });

        viewModel.pauseState.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object isPaused) {
                // A true value means resume: a fresh ticker is posted and recording and video
                // continue; false clears the handler so no tick fires while paused.
                onPauseToggled((boolean) isPaused);
            }

            public void onPauseToggled(@Nullable Boolean isPaused) {
                if (isPaused) {
                    handler.postDelayed(new VideoAddMusicActivity.TimeTicker(), 1000);
                    AudioRecorder.getInstance(VideoAddMusicActivity.this).resumeRecord();
                    binding.videoView.resume();
                } else {
                    handler.removeCallbacksAndMessages(null);
                    AudioRecorder.getInstance(VideoAddMusicActivity.this).pauseRecord();
                    binding.videoView.pause();
                }
                // Flipped after either branch, so isPaused follows each toggle.
                viewModel.isPaused.set(!viewModel.isPaused.get());

            }
        });

        viewModel.toggleEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object sender) {
                // The event carries the view model itself; a null value would throw when
                // isExpanded is read.
                onToggleChanged((FeaturesViewModel) sender);
            }

            public void onToggleChanged(@Nullable FeaturesViewModel sender) {
                // The video volume follows isExpanded, muted when the mix will drop the video's
                // sound, so the preview sounds like the saved result; volumes other than 0 or 100
                // are left unchanged.
                if (!sender.isExpanded.get()) {
                    if(binding.videoView.getVolume()==0){
                        binding.videoView.setVolume(100);
                    }
                } else {
                    if(binding.videoView.getVolume()==100){
                        binding.videoView.setVolume(0);
                    }
                }
                playerController.setRepeatPlayGone();
                binding.videoView.repeatPlay();
                // Plays the recorded file alongside the restarted video; all playback outcomes are
                // ignored.
                AudioPlayer.getInstance().play(VideoAddMusicActivity.this, AudioRecorder.getInstance(VideoAddMusicActivity.this).getRecordFile(), new PlayCallback() {
                    @Override
                    public void onStart(Uri uri) {

                    }

                    @Override
                    public void onComplete(Uri uri) {

                    }

                    @Override
                    public void onError(Uri uri) {

                    }
                });
            }
        });

        viewModel.pickEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object sender) {
                onPickRequested((FeaturesViewModel) sender);
            }

            public void onPickRequested(@Nullable FeaturesViewModel sender) {
                // The gate applies only when needVipCheck is set; otherwise the flow goes straight
                // to the recording checks below.
                if (viewModel.needVipCheck.get()) {
                    freeUsesLeft = (int) SharedPrefsUtils.get(AdConstants.FREE_COUNT_KEY, AdConstants.DEFAULT_FREE_COUNT);
                    // A non-VIP user with zero or fewer free uses sees the dialog, and the save
                    // stops there.
                    if (!SharedPrefsUtils.isVip() && freeUsesLeft <= 0) {
                        if (vipDialog == null) {
                            // isCanseeVideo comes from BaseActivity and decides whether the cancel
                            // button offers a reward video.
                            vipDialog = new ConfirmDialog(VideoAddMusicActivity.this, isCanseeVideo?"您的免费使用次数已用完,您可以成为高级用户无限次使用或者观看视频领取奖励":"您的免费使用次数已用完,您可以成为高级用户无限次使用", isCanseeVideo?"观看视频":"取消", "成为会员", "会员订阅")
                                    .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    RouteNavigator.navigateTo("/shimu/VipActivity");
                                }

                                @Override
                                public void onCancel() {
                                    if(isCanseeVideo) {
                                        // The ad result comes back through
                                        // onStimulateSuccessDissmissCall or onStimulateFallCall.
                                        showStimulateAd();
                                    }
                                }
                            });

                        }
                        vipDialog.show();
                        return;
                    } else {
                        // Reached when the first check passed: the count is read and tested again,
                        // and the flow falls through to saving only if it still passes.
                        freeUsesLeft = (int) SharedPrefsUtils.get(AdConstants.FREE_COUNT_KEY, AdConstants.DEFAULT_FREE_COUNT);
                        if (!SharedPrefsUtils.isVip() && freeUsesLeft <= 0) {
                            if (vipDialog == null) {
                                vipDialog = new ConfirmDialog(VideoAddMusicActivity.this, isCanseeVideo?"您的免费使用次数已用完,您可以成为高级用户无限次使用或者观看视频领取奖励":"您的免费使用次数已用完,您可以成为高级用户无限次使用", isCanseeVideo?"观看视频":"取消", "成为会员", "会员订阅")
                                        .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        RouteNavigator.navigateTo("/shimu/VipActivity");
                                    }
                                    @Override
                                    public void onCancel() {
                                        if(isCanseeVideo) {
                                            showStimulateAd();
                                        }
                                    }
                                });

                            }
                            vipDialog.show();
                            return;
                        }
                    }
                }
                // Saving needs at least one started recording and no recording in progress; each
                // failing case shows its own toast.
                if (!hasPlayedOnce) {
                    ToastUtils.show(getString(R.string.qingxiantianjiabeij));
                } else {
                    if (viewModel.isRecording.get()) {
                        ToastUtils.show(getString(R.string.qingxian_stop));
                    } else {
                        //弹出文件命名对话框
                        if (null == nameDialog) {
                            // Built once and reused; confirming pauses the video and stops preview
                            // audio before conversion starts, so neither plays over the progress
                            // dialog.
                            nameDialog = new InputDialogBuilder(VideoAddMusicActivity.this, "", 0)
                                    .setCallback(new InputDialogBuilder.InputCallback() {
                                        @Override
                                        public void onConfirm(String inputName) {
                                            //转换
                                            if (binding.videoView.isPlaying()) {
                                                binding.videoView.pause();
                                            }
                                            AudioPlayer.getInstance().stop();
                                            convertVideo(inputName);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                        nameDialog.show();
                    }
                }
            }
        });
    }


    @Override
    public void onFFmpegStart() {

    }

    @Override
    public void onFFmpegSucceed(String str) {
        // A successful conversion by a non-VIP user uses up one free use, for example 3 becomes 2
        // and is stored; the decrement starts from the value last read at the gate.
        progressDialog.dismiss();
        LogUtil.log("er--->", str);

        if (!SharedPrefsUtils.isVip()) {
            freeUsesLeft--;
            SharedPrefsUtils.put(AdConstants.FREE_COUNT_KEY, freeUsesLeft);
        }
        // Posts to the "backHome" channel and sends the new file path on "updateMineFile" to bus
        // listeners.
        LiveDataBus.get().with("backHome",String.class).postValue("backHome");
        LiveDataBus.get().with("updateMineFile",String.class).postValue(outputPath);
        // Shows the display folder plus the file name; OK opens the new file in the video play
        // route and closes this screen.
        new AlertDialog.Builder(this).setTitle(getString(R.string.wenjianyibaoc)).setMessage(FileOps.videoClipDirLocal + new File(outputPath).getName()).setNegativeButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RouteNavigator.navigateWithString("/shimu/NewVideoPlayActivity", "chosePath", outputPath);
                finish();
            }
        }).show();

    }

    @Override
    public void onFFmpegFailed(String str) {
        LogUtil.log("er--->", str);
        // Deletes any partial output, so retrying the same name is not refused by the exists check
        // in convertVideo; the progress dialog is dismissed either way.
        if (FileOps.isExistingPath(outputPath)) {
            FileOps.deleteFilePath(outputPath);
            progressDialog.dismiss();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFFmpegProgress(Integer num) {
        // Progress is only logged; the loading dialog shows no percentage.
        LogUtil.log("er--->", num);
    }

    public void onFFmpegCancel() {

    }

    /**
     * Each run adds one second, refreshes the shown time and reposts itself for one second later,
     * so it keeps going until the handler's callbacks are removed.
     */
    public class TimeTicker implements Runnable {

        @Override
        public void run() {
            seconds++;
            updateTimeDisplay(seconds);
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * Works on the seconds, minutes and hours fields; for example, a tick at 00:59:59 makes
     * seconds 60, which carries to minutes 60 and then to hours 1, giving "01:00:00".
     */
    private void updateTimeDisplay(int time) {
        String secondsStr;
        String minutesStr;
        String hoursStr;
        if (seconds < 60) {
            if (seconds < 10) {
                secondsStr = "0" + seconds;
            } else {
                secondsStr = seconds + "";
            }
            // Below ten, each part is padded with a zero: 2 minutes 5 seconds gives "00:02:05";
            // hours of ten or more print as they are, such as "12:".
            minutesStr = (minutes < 10 ? "0" + minutes : minutes + "") + ":";
            hoursStr = (hours < 10 ? "0" + hours : hours + "") + ":";
        } else {
            seconds -= 60;
            minutes++;
            if (seconds < 10) {
                secondsStr = "0" + seconds;
            } else {
                secondsStr = seconds + "";
            }
            if (minutes < 10) {
                minutesStr = "0" + minutes + ":";
                hoursStr = (hours < 10 ? "0" + hours : hours + "") + ":";
            } else if (minutes < 60) {
                minutesStr = minutes + ":";
                hoursStr = (hours < 10 ? "0" + hours : hours + "") + ":";
            } else {
                hours++;
                minutes -= 60;
                if (hours < 10) {
                    hoursStr = "0" + hours + ":";
                } else {
                    hoursStr = hours + ":";
                }

                if (minutes < 10) {
                    minutesStr = "0" + minutes + ":";
                } else {
                    minutesStr = minutes + ":";
                }
            }
        }
        viewModel.recordTime.set(hoursStr + minutesStr + secondsStr);
    }

    private void convertVideo(String resultName) {
        String sourcePath;
        String media_dir = outputDirectory;
        // A name such as "../x" resolves outside the directory, fails the check and returns with
        // no message or conversion.
        String candidatePath = media_dir + resultName + ".mp4";
        if (!isInsideDirectory(media_dir, candidatePath)) {
            return;
        }
        // Set before the exists check, so the callbacks and the failure cleanup refer to this
        // conversion's file.
        outputPath = candidatePath;
        if (FileOps.isExistingPath(outputPath)) {
            ToastUtils.show("当前文件名称已存在");
        } else {
            String filter;

            // Any whitespace anywhere in the path triggers this, but only plain spaces in the file
            // name are removed: "/sdcard/My Videos/a b.mp4" is renamed to "ab.mp4" and sourcePath
            // becomes "/sdcard/My Videos/ab.mp4".
            if (containSpace(videoPath)) {
                // Only the file name loses its spaces. Spaces in directory names remain in
                // sourcePath.
                FileOps.renameFilePath(videoPath, new File(videoPath).getName().replace(" ",""));
                //系统只有一个文件得消失 另一个又产生
                sourcePath = new File(FileOps.toFile(videoPath).getParent() + File.separator + new File(videoPath).getName().replace(" ","")).getPath();
                // Both paths are scanned, the old one now gone and the new one present, so the
                // media store sees the rename; completion is ignored.
                MediaScannerConnection.scanFile(this, new String[]{videoPath, sourcePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String s, Uri uri) {

                    }
                });
            } else {
                sourcePath = videoPath;
            }
            // Both inputs are set to 44.1 kHz stereo float; isExpanded gives the video's sound
            // volume 0 so only the recording remains, otherwise both play at volume 1, and
            // duration=first makes the mix as long as the video's audio.
            if (viewModel.isExpanded.get()) {
                filter = "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=0[a0];[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=1[a1];[a0][a1]amix=inputs=2:duration=first[aout]";
            } else {
                filter = "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=1[a0];[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=1[a1];[a0][a1]amix=inputs=2:duration=first[aout]";

            }
            progressDialog.show();
            // Input 0 is the video and input 1 the recording; the output takes the mixed [aout]
            // track as two-channel audio plus the first video stream, copied without re-encoding.
            String[] command = new String[]{
                    "-i", sourcePath,
                    "-i", AudioRecorder.getInstance(this).getRecordFile().getPath(),
                    "-filter_complex", filter,
                    "-map", "[aout]",
                    "-ac", "2",
                    "-c:v", "copy",
                    "-map", "0:v:0",
                    "-preset", "superfast",
                    outputPath
            };
            FFmpegTask ffmpegTask = new FFmpegTask();
            // Start, progress, success and failure all come back to this activity's FFmpegCallback
            // methods.
            ffmpegTask.setCallback(this);
            ffmpegTask.execute(command);
        }
    }

    public boolean containSpace(CharSequence str) {
        // Finds any whitespace character, including tabs and newlines, in directory parts too.
        return Pattern.compile("\\s+").matcher(str).find();
    }

    private boolean isInsideDirectory(String dir, String path) {
        try {
            // Canonical paths resolve ".." and symbolic links; adding a trailing separator keeps
            // "/clips2/x" from counting as inside "/clips". An IOException gives false, which
            // stops the conversion.
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onStimulateFallCall() {
        super.onStimulateFallCall();
        // When the reward ad fails, a toast is shown and the VIP screen opens.
        ToastUtils.show("请稍后再来领取奖励吧,成为高级用户可以无限次使用哦");
        RouteNavigator.navigateTo("/shimu/VipActivity");
    }
    @Override
    public void onStimulateSuccessDissmissCall() {
        // Grants exactly one more conversion, both in memory and in storage; a later successful
        // non-VIP save lowers it back to 0.
        freeUsesLeft = 1;
        SharedPrefsUtils.put(AdConstants.FREE_COUNT_KEY, 1);
    }
}
