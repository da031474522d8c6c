// Stand-in for the app-private FFmpeg wrapper com.mobile.ffmpeg.task.FFmpegRxJava,
// written from this app's callers only: hands the arguments to Debian's ffmpeg program through
// FFmpegRunner.
package com.mobile.ffmpeg.task;

import com.mobile.ffmpeg.FFmpegRunner;

public class FFmpegRxJava {

    private OnFFmpegListener listener;

    public void setListener(OnFFmpegListener listener) {
        this.listener = listener;
    }

    /** Runs the commands one after another in the background; results come on the main thread. */
    public void execute(String[]... cmds) {
        FFmpegRunner.runAsync(cmds, listener);
    }
}
