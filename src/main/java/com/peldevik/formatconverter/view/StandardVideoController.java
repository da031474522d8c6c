/*
 * A single button added in code drives the base controller's mediaPlayer, choosing among pause,
 * resume and start by the player's current state, and setPlayState keeps its icon in step.
 */
package com.peldevik.formatconverter.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;

/**
 * The controller laid over the app's video views: one centred button that shows play while the
 * video is not playing and pause while it is, and starts, pauses or resumes the player when tapped.
 * It also keeps the volume the screen asks for (0 mutes the preview).
 */
public class StandardVideoController extends BaseVideoController {

    private final ImageView playButton;
    private float volume = 1f;
    private EmptyMarker controllerInterface;

    public StandardVideoController(Context context) {
        super(context);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a player is attached do nothing.
                if (mediaPlayer == null) {
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else if (currentPlayState == IjkVideoView.STATE_PAUSED) {
                    mediaPlayer.resume();
                } else {
                    mediaPlayer.start();
                }
            }
        });
    }

    public void setVol(float volume) {
        this.volume = volume;
    }

    public void setVideoControllerInterface(EmptyMarker controllerInterface) {
        this.controllerInterface = controllerInterface;
    }

    @Override
    public void setPlayState(int playState) {
        // The icon shows pause only while playing; every other state shows play.
        super.setPlayState(playState);
        playButton.setImageResource(playState == IjkVideoView.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
