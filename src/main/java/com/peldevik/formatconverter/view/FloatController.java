/*
 * Everything hangs off the base controller's mediaPlayer and state: the buttons are created in
 * code rather than inflated, each reads VideoPlayerManager's shared instance when tapped, and
 * setPlayState swaps the centre icon whenever the base controller reports a new state.
 */
package com.peldevik.formatconverter.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.peldevik.formatconverter.util.VideoPlayerManager;

/**
 * The controller of the float window: play/pause in the middle, top left back to the play screen
 * (VideoPlayerManager's target class), top right closes the window and stops the video.
 */
public class FloatController extends BaseVideoController {

    private final ImageView playButton;

    public FloatController(Context context) {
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
                // Only pause and resume: a player that is not playing is resumed, not started.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.resume();
                }
            }
        });

        ImageView backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the target set last in the manager is the one opened; with
                // none set the tap does nothing.
                Class target = VideoPlayerManager.getInstance().getTargetClass();
                if (target != null) {
                    Intent intent = new Intent(getContext(), target);
                    // NEW_TASK is what Android requires to start an activity from a context that
                    // is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            }
        });

        ImageView closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detach is asked before release, both on the manager's single instance.
                VideoPlayerManager.getInstance().detachFromFloat();
                VideoPlayerManager.getInstance().release();
            }
        });
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Every state but playing shows the play icon.
        playButton.setImageResource(playState == IjkVideoView.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
