/*
 * Plays and cuts one audio file. initData injects the picked file, prepares a MediaPlayer and sets
 * the range to the whole length. The edit view and buttons then move the range in the view model,
 * and four seek bars set output speed, tone, volume and preview speed. A preview plays the range
 * with the chosen settings while a ticker moves the edit view's cursor every 50 ms until the range
 * end. cut builds an ffmpeg command from the same bars and runs it on FFmpegAsyncTask; this
 * activity, as listener, then opens the result or deletes a partial file.
 */
package com.peldevik.formatconverter.ui.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.mobile.ffmpeg.task.FFmpegAsyncTask;
import com.mobile.ffmpeg.task.FFmpegListener;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityCutAudioBinding;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.AudioFileUtils;
import com.peldevik.formatconverter.util.CommandBuilder;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.PlayTimeFormatter;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.view.AudioEditView;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.viewmodel.AudioUpdateViewModel;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.ToastUtils;

import java.util.Locale;

/**
 * Cuts a range of one audio file, with its speed, tone and volume, and opens the result in
 * AuditionActivity. The range is held in the view model's startSeconds/endSeconds: the edit view's
 * thumbs set it, the four mark buttons move it a second at a time (the view model keeps start
 * below end and end within timeLimit, the file's length).
 */
@Route(path = "/shimu/CutAudioActivity")
public class CutAudioActivity extends BaseActivity<ActivityCutAudioBinding, AudioUpdateViewModel> implements FFmpegListener {

    /** Speed steps of 0.1 from 0.5 to 2.0; step 5 is 1.0. The preview speed uses the same steps. */
    private static final int SPEED_MAX = 15, SPEED_DEFAULT = 5;
    /** Semitones from -12 to +12; step 12 is the file's own tone. */
    private static final int TONE_MAX = 24, TONE_DEFAULT = 12;
    /** Volume in percent; 50% leaves the file's volume as it is, 100% doubles it. */
    private static final int VOLUME_DEFAULT = 50;
    /** asetrate needs a known rate, so the tone change resamples to this one first. */
    private static final int TONE_RATE = 44100;

    /**
     * Set by ARouter.getInstance().inject in initData and read from then on, so nothing may use it
     * before that call.
     */
    @Autowired
    MediaItem chosePath;

    private LoadingDialog progressDialog;
    /**
     * Set in cut and read in the success and failure callbacks, so it names the file of the latest
     * run.
     */
    private String outputPath;
    /**
     * Null when the file could not be prepared. Every use checks for null, except startPreview,
     * which is reached only after the play button's check.
     */
    private MediaPlayer mediaPlayer;
    private final Handler cursorHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper while the player plays. Each tick moves the edit view's cursor to
     * the playback position and pauses at the range end; otherwise it reschedules itself 50 ms
     * later. A tick that finds the player stopped ends the loop.
     */
    private final Runnable cursorTicker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int position = mediaPlayer.getCurrentPosition();
                binding.audioEditView.updateCursor(position);
                // endSeconds is in seconds and the position in milliseconds, hence the * 1000; for
                // example, an end of 3 stops playback at 3000 ms.
                if (position >= viewModel.endSeconds.get() * 1000) {
                    pausePreview();
                } else {
                    cursorHandler.postDelayed(this, 50);
                }
            }
        }
    };

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_cut_audio;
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
        ImmersionBar.with(this).reset().statusBarColor(R.color.white).statusBarDarkFont(true)
                .fitsSystemWindows(true).init();
        progressDialog = new LoadingDialog(this, getString(R.string.cut_audio_cutting));
        // Must run before chosePath is read below.
        ARouter.getInstance().inject(this);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // If setDataSource or prepare throws, the player is dropped but the screen stays
            // usable: the length then comes from MediaStore alone, and pressing play shows a
            // toast.
            mediaPlayer.setDataSource(chosePath.getPath());
            mediaPlayer.prepare();
        } catch (Exception e) {
            LogUtil.log("MediaPlayer", e.getMessage());
            mediaPlayer = null;
        }
        // For example, a duration of "125400" gives 125400 ms, so both the end and the limit are
        // 125 s.
        int length = lengthMillis();
        viewModel.startTime.set(chosePath.getName());
        viewModel.startSeconds.set(0);
        viewModel.endSeconds.set(toSeconds(length));
        viewModel.timeLimit.set(toSeconds(length));
        binding.startTimeText.setText(PlayTimeFormatter.formatPlayTime(0));
        binding.endTimeText.setText(PlayTimeFormatter.formatPlayTime(toSeconds(length)));
        binding.audioEditView.setDuration(length);
    }

    /** MediaStore's length of the file, else the player's; 0 when neither knows it. */
    private int lengthMillis() {
        try {
            // Integer.parseInt also throws NumberFormatException on null, so a missing duration
            // falls back the same way.
            return Integer.parseInt(chosePath.getDuration());
        } catch (NumberFormatException e) {
            return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
        }
    }

    private static int toSeconds(int millis) {
        // Rounds to the nearest second: 2499 ms gives 2 and 2500 ms gives 3.
        return (millis + 500) / 1000;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.audioEditView.setOnScrollListener(new AudioEditView.OnScrollListener() {
            @Override
            public void onScrollThumb(AudioEditView.AudioCursor cursor) {
                // Dragging a thumb stops playback first, so the ticker never runs against a range
                // that is changing.
                pausePreview();
                viewModel.startSeconds.set(toSeconds(cursor.getStart()));
                viewModel.endSeconds.set(toSeconds(cursor.getEnd()));
            }

            @Override
            public void onScrollCursor(AudioEditView.AudioCursor cursor) {
                if (mediaPlayer != null) {
                    // The cursor is in milliseconds, the unit seekTo takes.
                    mediaPlayer.seekTo(cursor.getCursor());
                }
            }
        });
        binding.imgPlayStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer == null) {
                    ToastUtils.show(getString(R.string.wufabofang));
                } else if (mediaPlayer.isPlaying()) {
                    pausePreview();
                } else {
                    startPreview();
                }
            }
        });
        SeekBar.OnSeekBarChangeListener adjustListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showAdjustments();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // The listener is attached before each default is set, so setProgress fills the texts.
        // seekBarSudu sets only the preview speed, while seekBarSpeed sets the output speed.
        setUpSeekBar(binding.seekBarSpeed, SPEED_MAX, SPEED_DEFAULT, adjustListener);
        setUpSeekBar(binding.seekBarTone, TONE_MAX, TONE_DEFAULT, adjustListener);
        setUpSeekBar(binding.seekBarVoice, 100, VOLUME_DEFAULT, adjustListener);
        setUpSeekBar(binding.seekBarSudu, SPEED_MAX, SPEED_DEFAULT, adjustListener);
        stepOnClick(binding.layoutSpeedMinus, binding.seekBarSpeed, -1);
        stepOnClick(binding.layoutSpeedPlus, binding.seekBarSpeed, 1);
        stepOnClick(binding.layoutToneMinus, binding.seekBarTone, -1);
        stepOnClick(binding.layoutTonePlus, binding.seekBarTone, 1);
        // The speed and tone rows show while the switch is on; off puts both back.
        binding.choseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                binding.layoutSpeed.setVisibility(checked ? View.VISIBLE : View.GONE);
                binding.layoutTone.setVisibility(checked ? View.VISIBLE : View.GONE);
                if (!checked) {
                    binding.seekBarSpeed.setProgress(SPEED_DEFAULT);
                    binding.seekBarTone.setProgress(TONE_DEFAULT);
                }
            }
        });
        binding.nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cut();
            }
        });
    }

    private void setUpSeekBar(SeekBar seekBar, int max, int progress, SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
        // The max is set first, so the default lies within the bar's new range.
        seekBar.setMax(max);
        seekBar.setProgress(progress);
    }

    private void stepOnClick(View view, final SeekBar seekBar, final int step) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ProgressBar clamps the progress to 0..max, so pressing minus at 0 or plus at the
                // top has no effect.
                seekBar.setProgress(seekBar.getProgress() + step);
            }
        });
    }

    private static float speedOf(SeekBar seekBar) {
        // Maps progress 0..15 to 0.5..2.0: progress 0 gives 0.5, 5 gives 1.0 and 15 gives 2.0.
        return (SPEED_DEFAULT + seekBar.getProgress()) / 10f;
    }

    private int semitones() {
        // Maps progress 0..24 to -12..+12; for example, progress 15 gives +3.
        return binding.seekBarTone.getProgress() - TONE_DEFAULT;
    }

    private void showAdjustments() {
        float speed = speedOf(binding.seekBarSpeed);
        binding.speedText.setText(String.format(Locale.US, "%.1fx", speed));
        viewModel.speedText.set(String.format(Locale.US, "X%.1f", speed));
        // Positive values get an explicit plus, as in "+3"; zero and negatives print as they are,
        // as in "0" or "-4".
        binding.toneText.setText(semitones() > 0 ? "+" + semitones() : String.valueOf(semitones()));
        viewModel.volumeText.set(binding.seekBarVoice.getProgress() + "%");
        // Every bar change also updates a running preview, so a moved bar is heard at once.
        if (mediaPlayer != null) {
            applyPreviewSettings();
        }
    }

    /** The preview plays at the "播放速度" bar's speed, with the chosen tone and volume. */
    private void applyPreviewSettings() {
        // MediaPlayer takes volume from 0 to 1, so the percent is divided by 100: a bar at 50
        // gives 0.5.
        float volume = binding.seekBarVoice.getProgress() / 100f;
        mediaPlayer.setVolume(volume, volume);
        // Setting the params of a paused player would start it, so they wait for the play.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mediaPlayer.isPlaying()) {
            // The pitch is 2^(semitones/12): +12 doubles it, -12 halves it and +3 gives about
            // 1.19.
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speedOf(binding.seekBarSudu))
                    .setPitch((float) Math.pow(2, semitones() / 12.0)));
        }
    }

    /** Plays the range from its start, or from the cursor when it stands inside the range. */
    private void startPreview() {
        int position = mediaPlayer.getCurrentPosition();
        // For example, with a range of 10..20 s and the player at 25000 ms, playback restarts at
        // 10000 ms; at 12000 ms it resumes where it is.
        if (position < viewModel.startSeconds.get() * 1000 || position >= viewModel.endSeconds.get() * 1000) {
            mediaPlayer.seekTo(viewModel.startSeconds.get() * 1000);
        }
        mediaPlayer.start();
        applyPreviewSettings();
        // Removing first keeps a single ticker chain running when play is pressed again.
        cursorHandler.removeCallbacks(cursorTicker);
        cursorHandler.post(cursorTicker);
    }

    private void pausePreview() {
        cursorHandler.removeCallbacks(cursorTicker);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void cut() {
        int start = viewModel.startSeconds.get();
        int end = viewModel.endSeconds.get();
        // Rejects an empty or inverted range before any output path is chosen.
        if (end <= start) {
            ToastUtils.show(getString(R.string.cut_audio_bad_range));
            return;
        }
        pausePreview();
        outputPath = AudioFileUtils.buildOutputPath(AudioFileUtils.AudioOperation.CUT_AUDIO, false, chosePath.getPath());
        progressDialog.show();
        FFmpegAsyncTask task = new FFmpegAsyncTask();
        task.setListener(this);
        // The task reports back to this activity through FFmpegListener, and the dialog stays up
        // until success or failure.
        task.execute(cutArgs(chosePath.getPath(), start, end, outputPath));
    }

    /**
     * Example: seconds 1 to 3 at speed 2.0, tone +12 and volume 50% give
     * "-y -ss 1 -to 3 -i IN -af atempo=2.000,aresample=44100,asetrate=88200,aresample=44100,atempo=0.500,volume=1.000 -vn OUT".
     */
    private String[] cutArgs(String input, int start, int end, String output) {
        StringBuilder filters = new StringBuilder();
        // At the default speed no atempo is added, so a plain cut only applies volume.
        if (binding.seekBarSpeed.getProgress() != SPEED_DEFAULT) {
            filters.append(String.format(Locale.US, "atempo=%.3f,", speedOf(binding.seekBarSpeed)));
        }
        if (semitones() != 0) {
            // A higher rate read as the old one raises the tone and shortens the sound; atempo
            // gives the length back.
            double factor = Math.pow(2, semitones() / 12.0);
            filters.append(String.format(Locale.US, "aresample=%d,asetrate=%d,aresample=%d,atempo=%.3f,",
                    TONE_RATE, Math.round(TONE_RATE * factor), TONE_RATE, 1 / factor));
        }
        // Divides by 50, so 50% gives 1.000 and 100% gives 2.000. Volume is always present, so the
        // filter string is never empty.
        filters.append(String.format(Locale.US, "volume=%.3f", binding.seekBarVoice.getProgress() / (float) VOLUME_DEFAULT));
        // -ss and -to both come before -i, so they select the range on the input. -y overwrites an
        // existing output, and -vn drops any video or cover stream.
        return new CommandBuilder().append("-y").append("-ss").append(String.valueOf(start))
                .append("-to").append(String.valueOf(end)).append("-i").append(input)
                .append("-af").append(filters.toString()).append("-vn").append(output).build();
    }

    @Override
    public void onFFmpegStart() {
    }

    @Override
    public void onFFmpegSucceed(String output) {
        progressDialog.dismiss();
        // Passes outputPath, the path chosen in cut, and finishes so that going back skips this
        // screen.
        RouteNavigator.navigateWithString("/shimu/AuditionActivity", "chosePath", outputPath);
        finish();
    }

    @Override
    public void onFFmpegFailed(String message) {
        LogUtil.log("er--->", message);
        progressDialog.dismiss();
        ToastUtils.show(getString(R.string.fail_cc));
        // A failed run may leave a partial file at outputPath; it is removed so that it is not
        // kept as a result.
        if (FileOps.isExistingPath(outputPath)) {
            FileOps.deleteFilePath(outputPath);
        }
    }

    @Override
    public void onFFmpegProgress(Integer progress) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the sound and the ticker, while the player stays prepared for
        // when the screen returns.
        pausePreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are dropped before the player is released, so no tick reads a released
        // player.
        cursorHandler.removeCallbacks(cursorTicker);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
