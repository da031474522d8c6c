// Stand-in for the app-private FFmpeg listener com.mobile.ffmpeg.util.FFmpegListener,
// written from this app's callers only: start, progress, success and failure, all heard on the
// main thread.
package com.mobile.ffmpeg.util;

import com.mobile.ffmpeg.FFmpegRunner;

public interface FFmpegListener extends FFmpegRunner.Listener {
}
