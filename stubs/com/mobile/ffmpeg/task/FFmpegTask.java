// Stand-in for the app-private FFmpeg wrapper com.mobile.ffmpeg.task.FFmpegTask, written from this
// app's callers only: hands the arguments to Debian's ffmpeg program through FFmpegRunner.
package com.mobile.ffmpeg.task;

import com.mobile.ffmpeg.FFmpegRunner;

public class FFmpegTask {

    private FFmpegRunner.Listener listener;

    public void setListener(FFmpegListener listener) {
        this.listener = listener;
    }

    public void setCallback(FFmpegCallback callback) {
        this.listener = callback;
    }

    /** Runs the commands one after another in the background; results come on the main thread. */
    public void execute(String[]... cmds) {
        FFmpegRunner.runAsync(cmds, listener);
    }
}
