package io.microshow.rxffmpeg;

import java.util.ArrayList;

/**
 * Stand-in for RxFFmpeg's command list: the arguments of one ffmpeg run, headed by the program
 * name and "-y" (the runner drops the program name).
 */
public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList() {
        add("ffmpeg");
        add("-y");
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
