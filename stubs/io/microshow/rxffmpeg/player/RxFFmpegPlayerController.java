// Stand-in for io.microshow.rxffmpeg.player.RxFFmpegPlayerController (RxFFmpeg player), written
// from this app's callers only.
package io.microshow.rxffmpeg.player;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the control layer that RxFFmpegPlayerView.setController lays over the video.
 */
public abstract class RxFFmpegPlayerController extends FrameLayout {

    public RxFFmpegPlayerController(Context context) {
        super(context);
    }
}
