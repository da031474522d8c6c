package com.iceteck.silicompressorr;

import android.content.Context;

import com.mobile.ffmpeg.FFmpegRunner;

import java.io.IOException;

/**
 * Stand-in for SiliCompressor, under the member names the app calls: compresses a video with
 * Debian's ffmpeg, scaling it to the size it is given at the given bit rate.
 */
public class SiliCompressor {

    private SiliCompressor() {
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /**
     * Blocks until the video is written; returns the output path, progress goes to listener on
     * this thread.
     */
    public String a(String inputPath, String outputPath, int height, int width, int bitrate,
                    final com.iceteck.silicompressorr.videocompression.a listener) throws IOException {
        String[] command = {"-y", "-i", inputPath,
                "-vf", "scale=" + even(width) + ":" + even(height),
                "-b:v", String.valueOf(bitrate), outputPath};
        return FFmpegRunner.run(command, new FFmpegRunner.Progress() {
            @Override
            public void onProgress(float percent) {
                listener.a(percent);
            }
        });
    }

    /** Encoders take even sizes only. */
    private static int even(int size) {
        return Math.max(2, size / 2 * 2);
    }
}
