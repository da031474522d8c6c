// Stand-in for com.iceteck.silicompressorr.SiliCompressor, under the minified member names the app
// calls, written from this app's callers only: compresses a video with Debian's ffmpeg program
// (through FFmpegRunner), scaling it to the given size at the given bit rate.
package com.iceteck.silicompressorr;

import android.content.Context;

import com.mobile.ffmpeg.FFmpegRunner;

import java.io.IOException;

public class SiliCompressor {

    private SiliCompressor() {
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /**
     * Blocks until the video is written to outPath; progress goes to listener on this thread.
     *
     * @return the output path
     * @throws IOException with ffmpeg's last output lines when it fails
     */
    public String a(String inPath, String outPath, int height, int width, int bitrate,
                    final com.iceteck.silicompressorr.videocompression.a listener) throws IOException {
        // Encoders take even sizes only.
        String[] command = {"-y", "-i", inPath,
                "-vf", "scale=" + Math.max(2, width / 2 * 2) + ":" + Math.max(2, height / 2 * 2),
                "-b:v", String.valueOf(bitrate), outPath};
        // This stub runs ffmpeg as a separate process, unlike SiliCompressor, which encodes
        // through Android's MediaCodec.
        return FFmpegRunner.run(command, new FFmpegRunner.Progress() {
            @Override
            public void onProgress(float percent) {
                listener.a(percent);
            }
        });
    }
}
