// Stand-in for com.dueeeke.videoplayer.controller.MediaPlayerControl (DKPlayer 2.x), written from
// this app's callers only.
package com.dueeeke.videoplayer.controller;

/**
 * The playback operations a video view offers to its controller. The app calls these on
 * IjkVideoView; view.PlayerControls extends this interface.
 */
public interface MediaPlayerControl {

    void start();

    void pause();

    void resume();

    void release();

    boolean isPlaying();
}
