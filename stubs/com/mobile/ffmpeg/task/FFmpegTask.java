package com.mobile.ffmpeg.task;

import com.mobile.ffmpeg.FFmpegRunner;

/**
 * Stand-in for the app's FFmpeg task of this name: runs its commands through FFmpegRunner and
 * reports to a listener or a callback.
 */
public class FFmpegTask {

    private FFmpegRunner.Listener listener;

    public void setListener(FFmpegListener listener) {
        this.listener = listener;
    }

    public void setCallback(FFmpegCallback callback) {
        this.listener = callback;
    }

    public void execute(String[]... commands) {
        FFmpegRunner.runAsync(commands, listener);
    }
}
