// Stand-in for the app-private FFmpeg listener com.mobile.ffmpeg.command.FFmpegCallback,
// written from this app's callers only: start, progress, success and failure, all heard on the
// main thread.
package com.mobile.ffmpeg.command;

import com.mobile.ffmpeg.FFmpegRunner;

public interface FFmpegCallback extends FFmpegRunner.Listener {
}
