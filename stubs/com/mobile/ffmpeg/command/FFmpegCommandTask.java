package com.mobile.ffmpeg.command;

import com.mobile.ffmpeg.FFmpegRunner;

/**
 * Stand-in for the app's FFmpeg task of this name: runs its commands through FFmpegRunner.
 */
public class FFmpegCommandTask {

    private FFmpegCallback listener;

    public void setCallback(FFmpegCallback listener) {
        this.listener = listener;
    }

    public void execute(String[]... commands) {
        FFmpegRunner.runAsync(commands, listener);
    }
}
