/*
 * Plays one audio file whose path arrives as a routing extra, in one of two modes. In play-only
 * mode, back simply closes the screen. In preview mode, the file is added to the media library, a
 * save button is shown, and leaving asks whether to save or delete. The player is prepared
 * asynchronously; once ready it starts, spins the disc image and begins a one-second timer that
 * advances the seek bar, which counts whole seconds. The skipNextProgress flag separates progress
 * set by code from drags by the user, and only drags seek the player. Saving is gated by login,
 * membership and a free-use count kept in shared preferences, and a successful rename decrements
 * that count.
 */
package com.peldevik.formatconverter.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.AudioActivityBinding;
import com.peldevik.formatconverter.util.AudioFileUtils;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.view.ChoiceDialog;
import com.peldevik.formatconverter.view.RenameFileDialog;
import com.peldevik.formatconverter.viewmodel.AudioUpdateViewModel;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.dialog.ConfirmDialog;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/shimu/AuditionActivity")
public class AuditionActivity extends BaseActivity<AudioActivityBinding, AudioUpdateViewModel> {

    private MediaPlayer mediaPlayer;
    private ConfirmDialog vipDialog;
    /**
     * True means the next seek bar change comes from code and must not seek the player. Each code
     * path that moves the bar sets this flag first.
     */
    private boolean skipNextProgress = true;
    private RenameFileDialog renameDialog;
    private ChoiceDialog leaveDialog;
    /**
     * Read from shared preferences at start and again on each save tap. A value of 0 or below
     * blocks saving for users who are not members.
     */
    private int freeTimesLeft;
    private ObjectAnimator rotateAnimator;
    /**
     * Seconds the timer has shown on the seek bar. The value -1 marks a finished track, so the
     * next resume starts the bar again from 0.
     */
    private int playedSeconds = 0;
    /** Set once the player has prepared the file; until then the play button waits. */
    private boolean prepared;
    private Timer timer = new Timer();
    private TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The timer thread posts each tick to the UI thread. The null check covers a
                    // tick still queued when onDestroy releases the player. While playback is
                    // paused or finished, nothing advances; after a seek to 42, for example, the
                    // next tick shows 43.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        skipNextProgress = true;
                        binding.seekBar.setProgress(++playedSeconds);
                    }
                }
            });
        }
    };

    @Override
    public void onStimulateSuccessCall() {
    }

    @Override
    public void onStimulateSuccessDissmissCall() {
        // Stores one free use after the rewarded ad closes. The next save check rereads the stored
        // count, so it lets a non-member through.
        SharedPrefsUtils.put(AdConstants.FREE_TIMES_KEY, 1);
    }

    @Autowired
    String filePath;
    @Autowired
    boolean playOnly;

    @Override
    public void initParam() {
        super.initParam();
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.acctivity_audition;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        freeTimesLeft = (Integer) SharedPrefsUtils.get(AdConstants.FREE_TIMES_KEY, AdConstants.DEFAULT_FREE_TIMES);

        ImmersionBar.with(this).reset().statusBarColor(R.color.white).statusBarDarkFont(true)
                .fitsSystemWindows(true).init();
        // Fills filePath and playOnly from the intent extras, so it has to run before the
        // empty-path check below.
        ARouter.getInstance().inject(this);
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.show(getString(R.string.wufabofang));
            // Finishing here skips creating the player, the dialogs and the animator, so all of
            // them stay null.
            finish();
        } else {
            if (playOnly) {
                binding.titleText.setText(getString(R.string.zhengzai_bofang));
                binding.saveButton.setVisibility(View.GONE);
            } else {
                binding.titleText.setText(getString(R.string.shiting));
                // The file is added to the media library in preview mode only.
                AudioFileUtils.scanMediaFile(this, filePath);
            }
            //播放
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.setLooping(false);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setVolume(0.5f, 0.5f);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        prepared = true;
                        mediaPlayer.start();
                        // The prepared callback arrives through the main thread's message queue
                        // after initData returns, so rotateAnimator, built below, already exists
                        // here.
                        rotateAnimator.start();
                        viewModel.elapsedSeconds.set(0);
                        // elapsedSeconds carries the current second and durationSeconds the total
                        // seconds. For a 95 500 ms track this gives 95.
                        viewModel.durationSeconds.set(mediaPlayer.getDuration() / 1000);
                        viewModel.isPlaying.set(true);
                        binding.seekBar.setProgress(0);
                        // the seek bar counts seconds, like the timer task and seekTo
                        binding.seekBar.setMax(mediaPlayer.getDuration() / 1000);
                        // The first tick comes one second after playback starts, then one per
                        // second until onDestroy cancels the timer.
                        timer.scheduleAtFixedRate(progressTask, 1000, 1000);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        viewModel.isPlaying.set(false);
                        skipNextProgress = true;
                        binding.seekBar.setProgress(binding.seekBar.getMax());
                        // The value -1 tells switchPlayStatus to rewind the bar to 0 on the next
                        // play. The player itself restarts from the beginning when it is started
                        // after completion.
                        playedSeconds = -1;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            rotateAnimator.pause();
                        } else {
                            rotateAnimator.cancel();
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        ToastUtils.show(getString(R.string.wufabofang));
                        // Returning false makes the player also call the completion listener,
                        // which puts the screen into its stopped state.
                        return false;
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                ToastUtils.show(getString(R.string.wufabofang));
                finish();
                return;
            }
            leaveDialog = ChoiceDialog.create(this).setListener(leaveListener);
            renameDialog = RenameFileDialog.create(this, filePath).setListener(renameListener);
            rotateAnimator = ObjectAnimator.ofFloat(binding.discImage, "rotation", 0, 360);
            // One full turn every 8 seconds at constant speed, repeating without end.
            rotateAnimator.setDuration(8000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is paused before the screen closes or asks, so audio stops while the
                // dialog is open.
                switchPlayStatus(true);
                if (playOnly) {
                    finish();
                } else {
                    if (leaveDialog != null && !leaveDialog.isShowing()) {
                        leaveDialog.show();
                    }
                }
            }
        });

        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchPlayStatus(true);
                // When skipUsageCheck is set, the login, membership and free-use checks are all
                // bypassed.
                if (!viewModel.skipUsageCheck.get()) {
                    if (!SharedPrefsUtils.isLogin()) {
                        RouteNavigator.navigateToLogin();
                        return;
                    } else {
                        // Reread so that a count changed by a rewarded ad is used. For example, a
                        // stored 0 for a non-member opens the membership dialog and the tap stops
                        // here.
                        freeTimesLeft = (Integer) SharedPrefsUtils.get(AdConstants.FREE_TIMES_KEY, AdConstants.DEFAULT_FREE_TIMES);
                        if (!SharedPrefsUtils.isVip() && freeTimesLeft <= 0) {
                            if (vipDialog == null) {
                                // Built once, with the isCanseeVideo value of that moment, and
                                // reused on later taps.
                                vipDialog = new ConfirmDialog(AuditionActivity.this, isCanseeVideo ? "您的免费使用次数已用完,您可以成为高级用户无限次使用或者观看视频领取奖励" : "您的免费使用次数已用完,您可以成为高级用户无限次使用"
                                        , isCanseeVideo ? "观看视频" : "取消", "成为会员", "会员订阅").setListener(new ConfirmDialog.ConfirmDialogListener() {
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
                }
                // The rename dialog performs the save, and renameListener below charges the free
                // use.
                if (renameDialog != null && !renameDialog.isShowing()) {
                    renameDialog.show();
                }
            }
        });
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every change, so the shown elapsed time follows both the timer and user
                // drags.
                viewModel.elapsedSeconds.set(progress);
                // A change made by code is consumed here without seeking. Otherwise the position
                // in seconds becomes milliseconds: 42 gives seekTo(42000), and the timer continues
                // counting from 42.
                if (skipNextProgress) {
                    skipNextProgress = false;
                } else {
                    mediaPlayer.seekTo(progress * 1000);
                    playedSeconds = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击播放暂停按钮
                switchPlayStatus(viewModel.isPlaying.get());
            }
        });
    }

    /**
     * A value of true pauses, if playing; false resumes, if paused and the file is prepared (the
     * player starts by itself once prepared). Either way, calling it in the state already reached
     * does nothing.
     */
    public void switchPlayStatus(boolean isPauseStatus) {
        if (isPauseStatus) {
            if (viewModel.isPlaying.get()) {
                mediaPlayer.pause();
                viewModel.isPlaying.set(false);
                // Animator.pause exists from API 19 (KITKAT). Older versions cancel instead, so
                // resuming there restarts the spin from 0 degrees.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    rotateAnimator.pause();
                } else {
                    rotateAnimator.cancel();
                }
            }
        } else {
            if (!viewModel.isPlaying.get() && prepared) {
                // The track ended, so the bar is rewound to 0 and the counter restarted. The flag
                // is set first so this change does not seek.
                if (playedSeconds == -1) {
                    skipNextProgress = true;
                    binding.seekBar.setProgress(0);
                    playedSeconds = 0;
                }
                mediaPlayer.start();
                viewModel.isPlaying.set(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    rotateAnimator.resume();
                } else {
                    rotateAnimator.start();
                }
            }
        }
    }


    private RenameFileDialog.RenameListener renameListener = new RenameFileDialog.RenameListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onRenamed(@NonNull String name, @NonNull String format) {
            if (!SharedPrefsUtils.isVip()) {
                // A non-member spends one use, so a count of 3 becomes 2. Members keep their
                // count.
                freeTimesLeft--;
                SharedPrefsUtils.put(AdConstants.FREE_TIMES_KEY, freeTimesLeft);
            }
            ToastUtils.show(getString(R.string.save_success));
            // Posts an event that other screens can observe. The key string must match theirs
            // exactly.
            LiveDataBus.get().with("updateSuceess", String.class).postValue("updateSuceess");
            finish();
        }
    };

    private ChoiceDialog.ChoiceListener leaveListener = new ChoiceDialog.ChoiceListener() {

        @Override
        public void onConfirm() {
            // Runs the full save path, including the login and free-use gate.
            binding.saveButton.performClick();
        }

        @Override
        public void onCancel() {
            // Declining to save deletes the previewed file before the screen closes.
            AudioFileUtils.deleteAudioFile(AuditionActivity.this, filePath, null);
            finish();
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In preview mode, back never closes the screen directly; it stays open whether or not the
        // dialog can be shown. Unlike the on-screen back button, this path does not pause playback
        // first.
        if (!playOnly) {
            if (leaveDialog != null && !leaveDialog.isShowing()) {
                leaveDialog.show();
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset and release free the player. Setting the field to null makes any queued timer tick
        // skip its work.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Stops further ticks. A cancelled Timer cannot be scheduled again.
        timer.cancel();
        timer = null;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    @Override
    public boolean isShowBannerAd() {
        return false;
    }

    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return false;
    }

    @Override
    public boolean isShowNativeAd() {
        return false;
    }


}
