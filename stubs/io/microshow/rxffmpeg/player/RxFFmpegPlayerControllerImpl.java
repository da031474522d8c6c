// Stand-in for io.microshow.rxffmpeg.player.RxFFmpegPlayerControllerImpl (RxFFmpeg player), written
// from this app's callers only.
package io.microshow.rxffmpeg.player;

import android.content.Context;

/**
 * The default control layer. It draws nothing; it only remembers whether its repeat-play button
 * has been hidden.
 */
public class RxFFmpegPlayerControllerImpl extends RxFFmpegPlayerController {
    private boolean repeatPlayVisible = true;

    public RxFFmpegPlayerControllerImpl(Context context) {
        super(context);
    }

    /**
     * Hides the repeat-play button.
     */
    public void setRepeatPlayGone() {
        repeatPlayVisible = false;
    }
}
