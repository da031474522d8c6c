// Stand-in for com.iceteck.silicompressorr.SiliCompressor, under the minified member names the app
// calls, written from this app's callers only: compresses a video with Debian's ffmpeg program
// (through FFmpegRunner), scaling it to the given size at the given bit rate.
package com.iceteck.silicompressorr;

import android.content.Context;

import com.mobile.ffmpeg.FFmpegRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SiliCompressor {

    private SiliCompressor() {
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /**
     * Blocks until the video is written. The output is outDirOrPath itself, or a new .mp4 in it
     * when it is a directory; an existing file is overwritten. A width, height or bitrate of 0 or
     * less leaves that property as it is. Progress goes to listener on this thread.
     *
     * @return the output path
     * @throws IOException with ffmpeg's last output lines when it fails
     */
    public String a(String in, String outDirOrPath, int width, int height, int bitrate,
                    final com.iceteck.silicompressorr.videocompression.a listener) throws IOException {
        File out = new File(outDirOrPath);
        if (out.isDirectory()) {
            out = new File(out, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        }
        File dir = out.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        List<String> cmd = new ArrayList<>();
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(in);
        if (width > 0 && height > 0) {
            // Encoders take even sizes only.
            cmd.add("-vf");
            cmd.add("scale=" + Math.max(2, width / 2 * 2) + ":" + Math.max(2, height / 2 * 2));
        }
        if (bitrate > 0) {
            cmd.add("-b:v");
            cmd.add(String.valueOf(bitrate));
        }
        cmd.add(out.getPath());
        return FFmpegRunner.run(cmd.toArray(new String[0]), new FFmpegRunner.Progress() {
            @Override
            public void onProgress(float percent) {
                if (listener != null) {
                    listener.a(percent);
                }
            }
        });
    }
}
