/*
 * Plays one local video file whose path arrives as the "chosePath" extra, using the player view
 * held by VideoPlayerManager, which it shares with a floating window. initData injects the path,
 * asks the media scanner to index the file and shows the file name through the view model. It then
 * either takes the view back from the float, keeping its player and play state, or configures it
 * and starts it from the file URI, and in both cases adds it to the layout. Lifecycle callbacks
 * pause, resume and release the player. The reward-ad dismissal and a request-code-1 result hand
 * the view to the float before finishing.
 */
package com.peldevik.formatconverter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityNewVideoPlayBinding;
import com.peldevik.formatconverter.util.MediaFileUtils;
import com.peldevik.formatconverter.util.VideoPlayerManager;
import com.peldevik.formatconverter.view.EmptyMarker;
import com.peldevik.formatconverter.view.ListIjkVideoView;
import com.peldevik.formatconverter.view.StandardVideoController;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.util.ActivityUtil;
import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.ToastUtils;

import java.io.File;

@Route(path = "/shimu/NewVideoPlayActivity")
public class NewVideoPlayActivity extends BaseActivity<ActivityNewVideoPlayBinding, FeaturesViewModel> {
    /**
     * Obtained from VideoPlayerManager.getInstance() in initData and null until then, which is why
     * onDestroy checks it.
     */
    private VideoPlayerManager playerManager;
    @Autowired
    String chosenPath;
    private String sourcePath;
    private String fileName;
    /**
     * Nothing is posted to it here; onDestroy still drops any pending callbacks and messages.
     */
    private Handler handler = new Handler();

    @Override
    public void initParam() {
        super.initParam();
    }


    /**
     * Asks the system media scanner to index one file. The completion callback only logs, and any
     * exception is logged and swallowed, so initData carries on either way.
     */
    public void scanFile(Context context, String filePath) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            LogUtil.log("error-->", "success");

                        }
                    });
        } catch (Exception e) {
            LogUtil.log("error-->", e.getMessage());
            e.printStackTrace();

        }
    }

    @Override
    public void initData() {
        playerManager = VideoPlayerManager.getInstance();
        showCommentFromFeatureDialog("觉得功能不错的话给个好评鼓励一下吧!");
        // Injection must come before chosenPath is read. It fills the field from the "chosePath"
        // extra, and if the extra is absent the field stays null and the screen closes at once.
        ARouter.getInstance().inject(this);
        if (chosenPath == null) {
            finish();
        } else {
            sourcePath = chosenPath;
            scanFile(this, chosenPath);

            File file = new File(sourcePath);
            if (file != null)
                fileName = file.getName();
            // For a path such as /sdcard/a/clip.mp4, the view model receives clip.mp4.
            viewModel.filePath.set(fileName);

            ListIjkVideoView videoView = playerManager.getVideoView();
            StandardVideoController controller = new StandardVideoController(this);
            controller.setVideoControllerInterface(new EmptyMarker() {
            });
            videoView.setVideoController(controller);
            // A view still in the floating window already holds a loaded video. It is detached,
            // and the new controller is synced to its player and play state instead of restarting
            // playback.
            if (playerManager.isAttached()) {
                playerManager.detachFromFloat();
                controller.setPlayerState(videoView.getCurrentPlayerState());
                controller.setPlayState(videoView.getCurrentPlayState());
            } else {
                // Otherwise playback starts fresh. The manager records VideoPlayActivity as its
                // target class, and the view is set to auto-rotate, to render through a
                // SurfaceView and to play the file URI.
                playerManager.setTargetClass(VideoPlayActivity.class);
                videoView.setPlayerConfig(new PlayerConfig.Builder()
                        .autoRotate()//自动旋转屏
                        .usingSurfaceView()
                        .build());
                videoView.setUrl(MediaFileUtils.toFileUri(sourcePath));
                videoView.setTitle(fileName);
                videoView.start();

            }
            // Both branches reach this line, so the view is attached to this layout whichever path
            // was taken.
            binding.videoContainer.addView(videoView);
        }

    }


    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_new_video_play;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player follows this screen's visibility, pausing here and resuming in onResume.
        playerManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerManager.resume();
    }


    @Override
    public void onStimulateSuccessCall() {
        ToastUtils.show("使用次数领取成功");
    }


    @Override
    public void onStimulateSuccessDissmissCall() {
        // The view is handed to the floating window before finish() closes the screen.
        playerManager.attachToFloat();
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData has assigned the manager.
        if (playerManager != null)
            playerManager.release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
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

        return true;
    }

    @Override
    public void onBackPressed() {
        // The manager gets the first chance at Back, and the activity handles it only when the
        // manager returns false.
        if (!playerManager.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {//悬浮窗权限申请返回码
            // Only a true result from this check moves the player to the float and closes the
            // screen. Otherwise a toast reports the failure and playback stays here.
            if (com.devlin_n.floatWindowPermission.a_2.a().a(this)) {
                playerManager.attachToFloat();
                finish();
            } else {
                ToastUtils.show("权限授予失败，无法开启悬浮窗");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        LogUtil.log("orientation--->", orientation);
        // Landscape goes full screen and clears isPortrait; any other orientation sets it and
        // leaves full screen.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewModel.isPortrait.set(false);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            viewModel.isPortrait.set(true);
            ActivityUtil.exitFullScreen(this);
        }
    }
}
