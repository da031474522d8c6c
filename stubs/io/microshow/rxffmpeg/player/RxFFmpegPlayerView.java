// Stand-in for io.microshow.rxffmpeg.player.RxFFmpegPlayerView (RxFFmpeg player), written from this
// app's callers only. It decodes nothing: it keeps the url, volume and play state.
package io.microshow.rxffmpeg.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A video player view. play and repeatPlay start playing (if there is a url), pause and resume
 * toggle, release stops and forgets the url. Volume is kept as given (the app uses 0 and 100).
 */
public class RxFFmpegPlayerView extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    private RxFFmpegPlayerController controller;
    private String url;
    private int volume = 100;
    private int playState = STATE_IDLE;

    public RxFFmpegPlayerView(Context context) {
        super(context);
    }

    public RxFFmpegPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RxFFmpegPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the control layer (added over the video); nothing is drawn, so the fit is not kept.
     */
    public void setController(RxFFmpegPlayerController controller, MeasureHelper.FitModel fitModel) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            ViewParent parent = controller.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(controller);
            }
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
    }

    public void setVolume(int volume) {
        // The volume is only stored and returned, whereas the library view applies it to the sound
        // of the video it plays.
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * @param url     the file path or url to play
     * @param looping whether to start over at the end; nothing is played, so it is not kept
     */
    public void play(String url, boolean looping) {
        this.url = url;
        repeatPlay();
    }

    /**
     * Plays the current url again from the beginning.
     */
    public void repeatPlay() {
        // Only the state changes here: the library view restarts decoding from the start. A null
        // or empty url leaves the view idle.
        changePlayState(TextUtils.isEmpty(url) ? STATE_IDLE : STATE_PLAYING);
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            changePlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (playState == STATE_PAUSED) {
            changePlayState(STATE_PLAYING);
        }
    }

    public void release() {
        url = null;
        changePlayState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    private void changePlayState(int state) {
        playState = state;
        setKeepScreenOn(state == STATE_PLAYING);
    }
}
