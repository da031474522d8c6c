// Stand-in for com.dueeeke.videoplayer.player.IjkVideoView (DKPlayer 2.x), written from this app's
// callers only. It decodes nothing: it keeps the url, title, config, controller and play state.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;

/**
 * A video player view. Play state moves from idle (0) to PLAYING (start with a url) <-> PAUSED
 * (pause/resume), and back to idle on release. Every change is passed on to the controller. The
 * player state stays 0: the stand-in never goes full screen.
 */
public class IjkVideoView extends FrameLayout implements MediaPlayerControl {
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private String url;
    private String title;
    private PlayerConfig playerConfig;
    private BaseVideoController videoController;
    private int currentPlayState;
    private int currentPlayerState;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the current controller (null removes it). The new one is added over the video, given
     * this view as its player, and told the current states.
     */
    public void setVideoController(BaseVideoController controller) {
        if (videoController != null) {
            removeView(videoController);
            videoController.setMediaPlayer(null);
        }
        videoController = controller;
        if (controller != null) {
            ViewParent parent = controller.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(controller);
            }
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            controller.setMediaPlayer(this);
            controller.setPlayerState(currentPlayerState);
            controller.setPlayState(currentPlayState);
        }
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void start() {
        // In this stub start only sets the state, at once to STATE_PLAYING, or to 0 when no url is
        // set, and plays nothing; DKPlayer's IjkVideoView instead opens and prepares the url,
        // passing its preparing states to the controller before STATE_PLAYING.
        changePlayState(TextUtils.isEmpty(url) ? 0 : STATE_PLAYING);
    }

    @Override
    public void pause() {
        if (currentPlayState == STATE_PLAYING) {
            changePlayState(STATE_PAUSED);
        }
    }

    @Override
    public void resume() {
        if (currentPlayState == STATE_PAUSED) {
            changePlayState(STATE_PLAYING);
        }
    }

    @Override
    public void release() {
        changePlayState(0);
    }

    @Override
    public boolean isPlaying() {
        return currentPlayState == STATE_PLAYING;
    }

    /**
     * The stand-in never goes full screen, so there is nothing to undo: always false.
     */
    public boolean onBackPressed() {
        return false;
    }

    public int getCurrentPlayState() {
        return currentPlayState;
    }

    public int getCurrentPlayerState() {
        return currentPlayerState;
    }

    private void changePlayState(int playState) {
        currentPlayState = playState;
        setKeepScreenOn(playState == STATE_PLAYING);
        if (videoController != null) {
            videoController.setPlayState(playState);
        }
    }
}
