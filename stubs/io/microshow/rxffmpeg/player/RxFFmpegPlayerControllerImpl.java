// Stand-in for io.microshow.rxffmpeg.player.RxFFmpegPlayerControllerImpl (RxFFmpeg player), written
// from this app's callers only.
package io.microshow.rxffmpeg.player;

import android.content.Context;

/**
 * The default control layer. It draws nothing.
 */
public class RxFFmpegPlayerControllerImpl extends RxFFmpegPlayerController {

    public RxFFmpegPlayerControllerImpl(Context context) {
        super(context);
    }

    /**
     * Hides the repeat-play button, which the stand-in does not draw: nothing to do.
     */
    public void setRepeatPlayGone() {
    }
}
