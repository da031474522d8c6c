package com.mobile.ffmpeg.util;

import com.mobile.ffmpeg.FFmpegRunner;

/**
 * Stand-in for the app's FFmpeg listener of this name: start, progress, success, failure.
 */
public interface FFmpegListener extends FFmpegRunner.Listener {
}
