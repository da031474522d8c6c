/*
 * Adds nothing to IjkVideoView but a constructor taking only a context, so the shared player can
 * be built in code.
 */
package com.peldevik.formatconverter.view;

import android.content.Context;

import com.dueeeke.videoplayer.player.IjkVideoView;

/**
 * The player view that VideoPlayerManager shares between the play screens and the float window.
 */
public class ListIjkVideoView extends IjkVideoView {

    public ListIjkVideoView(Context context) {
        super(context);
    }
}
