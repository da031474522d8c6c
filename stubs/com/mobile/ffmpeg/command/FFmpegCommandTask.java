// Stand-in for the app-private FFmpeg wrapper com.mobile.ffmpeg.command.FFmpegCommandTask,
// written from this app's callers only: hands the arguments to Debian's ffmpeg program through
// FFmpegRunner.
package com.mobile.ffmpeg.command;

import com.mobile.ffmpeg.FFmpegRunner;

public class FFmpegCommandTask {

    private FFmpegCallback listener;

    public void setCallback(FFmpegCallback listener) {
        this.listener = listener;
    }

    /** Runs the commands one after another in the background; results come on the main thread. */
    public void execute(String[]... cmds) {
        FFmpegRunner.runAsync(cmds, listener);
    }
}
