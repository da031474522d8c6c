// Stand-in for io.microshow.rxffmpeg.RxFFmpegCommandList (RxFFmpeg), written from this app's
// callers only: the arguments of one ffmpeg run, headed by "ffmpeg" and "-y" (FFmpegRunner drops
// the program name).
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList() {
        add("ffmpeg");
        add("-y");
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
