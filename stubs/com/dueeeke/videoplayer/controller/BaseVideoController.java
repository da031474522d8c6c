// Stand-in for com.dueeeke.videoplayer.controller.BaseVideoController (DKPlayer 2.x), written from
// this app's callers only. The app's own controllers (view.StandardVideoController,
// view.FloatController) are meant to extend it.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view laid over the video that drives the player. IjkVideoView.setVideoController adds it as a
 * child, hands it the player through setMediaPlayer and keeps it told of state changes through
 * setPlayState and setPlayerState. Subclasses override those two to update their UI.
 */
public class BaseVideoController extends FrameLayout {
    protected MediaPlayerControl mediaPlayer;
    protected int currentPlayState;
    protected int currentPlayerState;

    public BaseVideoController(Context context) {
        super(context);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * @param playState IjkVideoView.STATE_PLAYING, STATE_PAUSED, or 0 when idle
     */
    public void setPlayState(int playState) {
        currentPlayState = playState;
    }

    /**
     * @param playerState 0, the normal (not full-screen) player
     */
    public void setPlayerState(int playerState) {
        currentPlayerState = playerState;
    }
}
