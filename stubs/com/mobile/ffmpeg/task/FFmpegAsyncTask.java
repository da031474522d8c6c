package com.mobile.ffmpeg.task;

import com.mobile.ffmpeg.FFmpegRunner;

/**
 * Stand-in for the app's FFmpeg task of this name: runs its commands through FFmpegRunner.
 */
public class FFmpegAsyncTask {

    private FFmpegListener listener;

    public void setListener(FFmpegListener listener) {
        this.listener = listener;
    }

    public void execute(String[]... commands) {
        FFmpegRunner.runAsync(commands, listener);
    }
}
