// Stand-in for the app-private FFmpeg listener com.mobile.ffmpeg.task.OnFFmpegListener,
// written from this app's callers only: start, progress, success and failure, all heard on the
// main thread.
package com.mobile.ffmpeg.task;

import com.mobile.ffmpeg.FFmpegRunner;

public interface OnFFmpegListener extends FFmpegRunner.Listener {
}
