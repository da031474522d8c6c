/*
 * Drives preview playback of one audio file inside an editable range view. The constructor opens
 * and prepares a MediaPlayer for the file and subscribes to the bus's "stop" channel; the view's
 * thumb and cursor callbacks move the playback start and the shown times, and the play command
 * toggles playback. Progress is not read from the player but counted: while isPlaying is true, a
 * main-looper ticker adds 20 ms to playPosition every 20 ms and pushes it to progress. The owner
 * must call release() when done, which unsubscribes and frees the player.
 */
package com.peldevik.formatconverter.viewmodel.item;

import android.arch.lifecycle.Observer;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.PlayTimeFormatter;
import com.peldevik.formatconverter.view.AudioEditView;
import com.peldevik.formatconverter.viewmodel.AudioUpdateViewModel;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.base.BaseItemViewModel;
import com.zalrotia.adcommon.binding.command.BindingAction;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.command.BindingConsumer;
import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.ToastUtils;

public class AudioPlayerItemViewModel extends BaseItemViewModel<AudioUpdateViewModel> {
    public MediaPlayer mediaPlayer;
    //拖动条的起点
    private int seekPosition;
    //播放的起点
    private int playPosition;
    public MediaItem audioModel;
    /** Removed by release(), so a released item hears no more "stop" messages. */
    private Observer<String> stopObserver;
    public AudioPlayerItemViewModel(@NonNull AudioUpdateViewModel viewModel,MediaItem model) {
        super(viewModel);
        this.audioModel =model;
        // Field initializers, including those declared below this constructor, run before this
        // body, so isPlaying and duration already exist when used here.
        if (mediaPlayer==null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setVolume(0.5f,0.5f);
        }else {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // On failure only a toast and a log entry follow: duration stays null and the player is
        // left unprepared.
        try {
            mediaPlayer.setDataSource(model.getPath());
            mediaPlayer.prepare();
            // prepare() has finished here, so the duration is known before the range view is laid out.
            duration.set(mediaPlayer.getDuration());

        } catch (Exception e) {
            ToastUtils.show("无法播放该文件!");
            LogUtil.log("MediaPlayer1",e.getMessage());
        }
        // Registered with observeForever, so it is tied to no lifecycle and keeps this item
        // reachable from the bus until release() removes it. On any message it pauses and clears
        // isPlaying, but only when isPlaying was true; the message text is ignored.
        stopObserver = new Observer<String>(){
            @Override
            public void onChanged(@Nullable String message) {
                handleStop(message);
            }
            public void handleStop(@Nullable String message) {
                if (isPlaying.get()) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    isPlaying.set(!isPlaying.get());
                }
            }
        };
        LiveDataBus.get().with("stop", String.class).observeForever(stopObserver);
    }
    /**
     * 是否播放中
     */
    public ObservableBoolean isPlaying = new ObservableBoolean();
    public ObservableBoolean playEnabled = new ObservableBoolean();

    public ObservableField<String> nameText = new ObservableField<>("");

    public ObservableField<String> pathText = new ObservableField<>("");

    /**
     * 播放开始时间（xx:xx）
     */
    public ObservableField<String> startTimeText = new ObservableField<>("");

    /**
     * 播放结束时间（xx:xx）
     */
    public ObservableField<String> endTimeText = new ObservableField<>("");

    /**
     * 是否已记录初始结束时间
     */
    public ObservableBoolean endTimeRecorded = new ObservableBoolean();

    /**
     * 裁切范围
     */
    public ObservableField<AudioEditView.AudioCursor> selectedRange = new ObservableField<>();
    /**音频时长*/
    public ObservableField<Integer> duration = new ObservableField<>();
    public ObservableField<String> lastEndTimeText = new ObservableField<>("");

    /**
     * Pauses when isPlaying is true, otherwise starts from the player's current position, since
     * resume false skips the seek. isPlaying is flipped only after the player call returns, so a
     * throw leaves the flag as it was.
     */
    public BindingCommand playPauseCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            try{
                if (isPlaying.get()){
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }else {
                    startPlayback(false);
                }
                isPlaying.set(!isPlaying.get());

            }catch (Exception e){
                ToastUtils.show("状态异常!");
                LogUtil.log("MediaPlayer2",e.getMessage());

            }

        }
    });
    /**
     * 播放进度
     */
    public ObservableField<Float> progress = new ObservableField<>();
    /**
     * Runs on the main looper; the counted milliseconds travel in msg.what as an int and become
     * progress as a float.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            progress.set((float)msg.what);
        }
    };
    /**
     * Serves both as the tick delay and as the amount added per tick, so counted time matches wall
     * time only as far as the handler keeps to schedule.
     */
    private int progressIntervalMs=20;
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // The chain stops itself once isPlaying turns false or release() has cleared the
            // player; only startPlayback starts it again.
            if (isPlaying.get()&&mediaPlayer!=null){
                // Example: three ticks after playPosition is set to 1000 give 1020, 1040 and 1060.
                playPosition += progressIntervalMs;
                progressHandler.sendEmptyMessage(playPosition);
                progressHandler.postDelayed(this, progressIntervalMs);
            }
        }
    };
    /**
     * Called when a range thumb moves: records the new range, shows its ends in whole seconds and
     * decides whether preview is allowed.
     */
    public BindingCommand<AudioEditView.AudioCursor> scrollThumbCommand = new BindingCommand<>(new BindingConsumer<AudioEditView.AudioCursor>() {
        @Override
        public void call(AudioEditView.AudioCursor audioCursor) {
            LogUtil.log("scrollInfo--->","onScrollThumbClick");

            selectedRange.set(audioCursor);
            // Kept for startPlayback, which applies it only when called with resume true.
            seekPosition = audioCursor.getStart();
            // Integer division drops the milliseconds, so a start of 999 ms is shown the same as
            // 0.
            startTimeText.set(PlayTimeFormatter.formatPlayTime(audioCursor.getStart() / 1000));
            endTimeText.set(PlayTimeFormatter.formatPlayTime(audioCursor.getEnd() / 1000));
            // The first callback's end text becomes the baseline for every later comparison;
            // endTimeRecorded is never reset here, so this item keeps that baseline for its whole
            // life.
            if (!endTimeRecorded.get()) {
                lastEndTimeText.set(endTimeText.get());
                endTimeRecorded.set(true);
            }

            LogUtil.log("time-->", startTimeText.get() + "--->" + lastEndTimeText.get() + "--->" + endTimeText.get());

            // Compares formatted text, so a move of under one second at either end leaves preview
            // off.
            if (startTimeText.get().equals("00:00") && lastEndTimeText.get().equals(endTimeText.get())) {
                //当区域的起始点和结束点都没发生变化时不可预览播放
                playEnabled.set(false);
            } else {
                playEnabled.set(true);
            }

            try {
                //在声音播放的时候移动指针，移到右边界暂停播放 ,设置新的播放起点
                if (audioCursor.getPosition() == audioCursor.getLimit()) {
                    LogUtil.log("stop--->","stop");

                    // Reached when the playhead hits the limit: pause() also clears isPlaying,
                    // which ends the ticker, and both the player and the counter go back to the
                    // range start so the next play begins there.
                    pause();
                    playPosition = audioCursor.getStart();
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(audioCursor.getStart());
                    }
                }
            }catch (Exception e){
                ToastUtils.show("状态异常!");
                LogUtil.log("MediaPlayer3",e.getMessage());
            }
        }
    });
    /**
     * Seeks the player and sets the counter to the same point, so the ticker continues from where
     * the cursor was dropped; once release() has cleared the player nothing happens.
     */
    public BindingCommand<AudioEditView.AudioCursor> scrollCursorCommand = new BindingCommand<>(new BindingConsumer<AudioEditView.AudioCursor>() {
        @Override
        public void call(AudioEditView.AudioCursor audioCursor) {
            LogUtil.log("scrollInfo--->","onScrollCursorClick");

            try {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(audioCursor.getCursor());
                    playPosition = audioCursor.getCursor();
                }
            }catch (Exception e){
                ToastUtils.show("状态异常!");
                LogUtil.log("MediaPlayer4",e.getMessage());
            }
        }
    });

    /**
     * Clears isPlaying before pausing so the ticker stops on its next run; with no player it
     * changes nothing, not even the flag. Errors are only logged, with no toast.
     */
    private void pausePlayback() {
        try {
            if (mediaPlayer != null) {
                isPlaying.set(false);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        }catch (Exception e){
            LogUtil.log("MediaPlayer5",e.getMessage());

        }
    }

    /**
     * Public entry to pausePlayback, also used by scrollThumbCommand when the playhead reaches the
     * limit.
     */
    public void pause() {
        pausePlayback();
    }

    /**
     * 释放
     */
    public void release() {
        // Unsubscribes first, so a "stop" posted later cannot reach a released player; nulling the
        // field then makes the null checks elsewhere skip it and halts the ticker.
        LiveDataBus.get().with("stop", String.class).removeObserver(stopObserver);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback(boolean resume) throws Exception {
        // seekTo comes after start(), so with resume true playback begins and then jumps to
        // seekPosition.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            if (resume) {
                mediaPlayer.seekTo(seekPosition);
            }
        }
        // Without this, a second start before the old chain stopped would run two chains and count
        // time twice as fast.
        progressHandler.removeCallbacks(progressTicker);//remove保证无论何时有且只执行一次
        progressHandler.postDelayed(progressTicker, progressIntervalMs);
    }
}
