/*
 * Lets the user preview a video, pick a scale from 20% to 100% on a seek bar, and compress the
 * video to that fraction of its resolution under a file name they type. initData injects the
 * source path and starts playback. After a 500 ms delay it reads the file size and dimensions,
 * which the seek bar listener later scales. The confirm event checks a persisted free-use count
 * unless the user is a member or the view model skips the limit, then opens a name dialog that
 * calls compressVideo. Compression runs on an RxJava io thread; success decrements the count,
 * broadcasts the new path over LiveDataBus and offers to play the result.
 */
package com.peldevik.formatconverter.ui.activity;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.iceteck.silicompressorr.SiliCompressor;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityVideoCompressionBinding;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.FileSizeFormatter;
import com.peldevik.formatconverter.util.MediaFileUtils;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.util.VideoMetadata;
import com.peldevik.formatconverter.view.EmptyMarker;
import com.peldevik.formatconverter.view.InputDialogBuilder;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.view.StandardVideoController;
import com.peldevik.formatconverter.viewmodel.VideoUpdateViewModel;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.dialog.ConfirmDialog;
import com.zalrotia.adcommon.util.ActivityUtil;
import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

@Route(path = "/shimu/VideoCompressionActivity")
public class VideoCompressionActivity extends BaseActivity<ActivityVideoCompressionBinding, VideoUpdateViewModel> {

    /**
     * Scaled output dimensions handed to the compressor. They start at 80% of the originals and
     * follow the seek bar after that.
     */
    private int targetHeight;
    private int targetWidth;
    /**
     * Source dimensions from VideoMetadata. Each seek bar change scales these rather than the
     * current targets, so repeated moves do not compound.
     */
    private int originalHeight;
    private int originalWidth;

    private String minProgressText;
    /**
     * Bounds of the scale in percent, kept as strings and parsed in initData. The seek bar max
     * becomes 100 - 20 = 80, so positions 0..80 cover 20%..100%.
     */
    private String minProgress = "20";
    private String maxProgress = "100";

    /**
     * Source size in bytes. It stays 0 until the delayed task in initData runs, so any estimate
     * computed before then is based on 0.
     */
    private long fileSize;

    /**
     * The output file is outputDir + typed name + this suffix. outputPath keeps the last path
     * built, which the success handler reports and opens.
     */
    private String outputSuffix = ".MP4";
    private String outputPath = "";
    private String outputDir = FileOps.videoClipDir;

    private String sourcePath;
    private String fileName;

    private LoadingDialog loadingDialog;
    /**
     * In-memory copy of the persisted free-use count. It is re-read before each check and written
     * back after a successful non-member run or a closed rewarded ad.
     */
    private int freeTimes;

    /**
     * Pixel count of the source and its scaled share; targetPixels reaches the compressor cast to
     * int.
     */
    private long originalPixels;
    private long targetPixels;
    /**
     * Set from the intent's "chosePath" extra by the ARouter injection in initData; later steps
     * read the source from here or from sourcePath.
     */
    @Autowired(name = "chosePath") String videoPath;
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_video_compression;
    }

    @Override
    public int initVariableId() {
        return 1;
    }
    private String defaultProgress = "60";
    private void initProgress(String progress) {
        // Position 60 maps to 60 + 20 = 80%, matching the 80% defaults that the delayed task sets.
        binding.seekBar.setProgress(60);
    }
    private InputDialogBuilder compressDialog;
    @Override
    public void initData() {
        super.initData();
        loadingDialog = new LoadingDialog(this);
        // Loads the persisted free-use count, passing AdConstants.DEFAULT_FREE_TIMES as the
        // default.
        freeTimes = (Integer) SharedPrefsUtils.get(AdConstants.FREE_TIMES_KEY, AdConstants.DEFAULT_FREE_TIMES);
        // Must run before videoPath is read below and in the delayed task, because this call is
        // what sets videoPath.
        ARouter.getInstance().inject(this);
        minProgressText = String.valueOf(0 - Integer.parseInt(minProgress));
        binding.seekBar.setMax(Integer.parseInt(maxProgress) - Integer.parseInt(minProgress));

        initProgress(defaultProgress);
        // Reads size and dimensions 500 ms later on this Handler's looper thread. Until then
        // fileSize and every dimension field keep their zero defaults.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                File file = new File(videoPath);
                fileSize = file.length();
                viewModel.titleText.set(FileSizeFormatter.formatFileSize(fileSize));
                // Preset estimate at 80%: a 10,000,000-byte file gives 10,000,000*80/100 =
                // 8,000,000 bytes, labelled (80%).
                viewModel.subtitleText.set(FileSizeFormatter.formatFileSize(fileSize*80/100)+"(80%)");
                targetHeight = VideoMetadata.getVideoHeight(videoPath);
                targetWidth = VideoMetadata.getVideoWidth(videoPath);
                originalHeight = targetHeight;
                originalWidth = targetWidth;
                LogUtil.log("height---->",targetHeight+"--->"+targetWidth);
                // The originals are saved above first, then the targets scale by 0.8 with
                // truncation. For example, 1080 x 1920 becomes 864 x 1536.
                targetHeight  = (int) (targetHeight*0.8);
                targetWidth = (int) (targetWidth*0.8);
                // The int product is widened to long, and targetPixels takes 80% of it, truncated
                // by the cast.
                originalPixels = originalHeight*originalWidth;
                targetPixels = (long) (0.8*originalPixels);
            }
        },500);
        sourcePath = videoPath;
        File file = new File(sourcePath);
        if (file != null) {
            fileName = file.getName();
        }
        StandardVideoController controller = new StandardVideoController(this);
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
    @Override
    public void onResume() {
        super.onResume();
        binding.playerView.resume();
    }
    @Override
    public void onStimulateSuccessCall() {
        ToastUtils.show("奖励领取成功");
    }

    @Override
    public void onStimulateSuccessDissmissCall() {
        // Closing a completed rewarded ad sets the count to exactly 1, in memory and in
        // preferences, rather than adding to the stored value.
        freeTimes =1;
        SharedPrefsUtils.put(AdConstants.FREE_TIMES_KEY,1);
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

    /**
     * Fixed flags: false for banner and native ads, true for the vertical and rewarded ad option.
     */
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

    /**
     * Built on first need and reused for every later over-limit attempt. Its text and cancel label
     * depend on isCanseeVideo at the moment it is built.
     */
    private ConfirmDialog vipDialog;
    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // the seek bar starts at 0, which stands for a 20% scale
                int percent = progress+20;
                LogUtil.log("seekBar---->",percent);
                // Example: progress 40 gives 60%. A 10,000,000-byte file then shows 6,000,000
                // bytes (60%), and 1080 x 1920 becomes 648 x 1152 with integer truncation.
                viewModel.subtitleText.set(FileSizeFormatter.formatFileSize(fileSize*percent/100)+"("+percent+"%)");
                targetHeight = originalHeight*percent/100;
                targetWidth = originalWidth*percent/100;
                // The compressor receives these sizes, with this pixel budget as its bit rate.
                targetPixels = originalPixels*percent/100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        viewModel.confirmEvent.observe(this, new Observer<VideoUpdateViewModel>() {
            @Override
            public void onChanged(@Nullable VideoUpdateViewModel data) {
                // Order of the checks: a set skipUsageLimit skips them all, then members pass,
                // then non-members need a count above zero. Otherwise the membership dialog opens
                // and no compression starts.
                if (!viewModel.skipUsageLimit.get()) {
                    // Re-read each time, so the check uses the stored value rather than the cached
                    // field.
                    freeTimes = (Integer) SharedPrefsUtils.get(AdConstants.FREE_TIMES_KEY, AdConstants.DEFAULT_FREE_TIMES);
                    if (!SharedPrefsUtils.isVip()) {
                        if (freeTimes <= 0) {
                            if (vipDialog == null) {
                                vipDialog = new ConfirmDialog(VideoCompressionActivity.this, isCanseeVideo?"您的免费使用次数已用完,您可以成为高级用户无限次使用或者观看视频领取奖励":"您的免费使用次数已用完,您可以成为高级用户无限次使用", isCanseeVideo?"观看视频":"取消", "成为会员", "会员订阅")
                                        .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Confirm opens the membership page. Cancel plays a
                                                // rewarded ad only when isCanseeVideo is true and
                                                // otherwise does nothing here.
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
                }
                // Created once. The typed text becomes the output file name; for example, "clip"
                // gives FileOps.videoClipDir + "clip.MP4".
                if (compressDialog == null) {
                    compressDialog = new InputDialogBuilder(VideoCompressionActivity.this,"",0).setCallback(new InputDialogBuilder.InputCallback() {
                        @Override
                        public void onConfirm(String inputText) {
                            outputPath = outputDir + inputText + outputSuffix;
                            LogUtil.log("height---->",targetHeight+"--->"+targetWidth);
                            compressVideo(targetHeight,targetWidth,videoPath,outputPath);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                compressDialog.show();

            }
        });
    }
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int orientation = configuration.orientation;
        LogUtil.log("orientation--->",orientation);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ActivityUtil.exitFullScreen(this);
        }
    }
    /**
     * Shows the loading dialog, compresses on an io thread and handles the result on the main
     * thread.
     */
    private void compressVideo(int height,int width,final String inputPath,final String outputFilePath){

        loadingDialog.show();
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    LogUtil.log("data--->",originalHeight+"--->"+originalWidth+"--->"+targetPixels);
                    // Blocks until compression finishes. It receives the scaled dimensions plus
                    // targetPixels cast to int.
                    String path =  SiliCompressor.with(VideoCompressionActivity.this).a(inputPath, outputFilePath,height,width,(int)targetPixels,  new com.iceteck.silicompressorr.videocompression.a() {
                        @Override
                        public void a(float progress) {
                            LogUtil.log("pr-->",progress);
                            // Posts whole percents such as "42%" to the "time" channel, skipping
                            // progress of zero or below.
                            if (progress > 0) {
                                LiveDataBus.get().with("time", String.class).postValue((int) progress
                                        + "%");
                            }
                        }
                    });
                    // A successful call emits the returned path once. Any exception goes to
                    // onError, and the onComplete call below then has no effect because the
                    // emitter has already terminated.
                    emitter.onNext(path);
                } catch (Exception e) {
                    emitter.onError(e);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String data) {
                        loadingDialog.dismiss();
                        // Only non-members spend a use, and only after a success; a failed run
                        // leaves the count unchanged.
                        if (!SharedPrefsUtils.isVip()) {
                            freeTimes = freeTimes - 1;
                            SharedPrefsUtils.put(AdConstants.FREE_TIMES_KEY, freeTimes);
                        }
                        // Notifies other screens over LiveDataBus: a "backHome" signal, and the
                        // new file's outputPath on "updateMineFile".
                        LiveDataBus.get().with("backHome", String.class).postValue("backHome");
                        LiveDataBus.get().with("updateMineFile", String.class).postValue(outputPath);
                        // The saved dialog shows videoClipDirLocal joined with the output file
                        // name. Its only button opens outputPath in the player route and closes
                        // this screen.
                        new AlertDialog.Builder(VideoCompressionActivity.this)
                                .setTitle(getString(R.string.wenjianyibaocun))
                                .setMessage(FileOps.videoClipDirLocal+(new File(outputPath).getName()))
                                .setNegativeButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        RouteNavigator.navigateWithString("/shimu/NewVideoPlayActivity","chosePath",outputPath);
                                        finish();
                                    }
                                }).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure dismisses the loading dialog, shows a toast and logs the
                        // message; the free-use count is left untouched.
                        loadingDialog.dismiss();
                        ToastUtils.show(getString(R.string.yasuoshibbai));
                        LogUtil.log("error--->",e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onStimulateFallCall() {
        super.onStimulateFallCall();
        ToastUtils.show("请稍后再来领取奖励吧,成为高级用户可以无限次使用哦");
        RouteNavigator.navigateTo("/shimu/VipActivity");
    }
}
