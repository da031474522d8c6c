// Stand-in for io.microshow.rxffmpeg.player.MeasureHelper (RxFFmpeg player), written from this
// app's callers only. Only the fit model enum is used.
package io.microshow.rxffmpeg.player;

public class MeasureHelper {

    /**
     * How the video picture is fitted into the player view.
     */
    public enum FitModel {
        FM_DEFAULT
    }
}
