/*
 * Keeps a single MediaPlayer for the whole app: play stops and releases the previous one, builds a
 * new player for the file, prepares it synchronously and starts it, reporting through the
 * callback. Completion, errors and failed setup all go through stop, so the player is released
 * before the callback hears of the end.
 */
package com.peldevik.formatconverter.util.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Plays one audio file at a time with MediaPlayer; a new play stops the one before.
 */
public class AudioPlayer {

    private static AudioPlayer instance;

    private MediaPlayer mediaPlayer;

    private AudioPlayer() {
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void play(Context context, File file, final PlayCallback callback) {
        stop();
        if (file == null || !file.exists()) {
            // No player is made; the callback gets null for a null file.
            callback.onError(file == null ? null : Uri.fromFile(file));
            return;
        }
        final Uri uri = Uri.fromFile(file);
        final MediaPlayer player = new MediaPlayer();
        // Stored before setup so stop in any failure path finds and releases it.
        mediaPlayer = player;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
                callback.onComplete(uri);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                callback.onError(uri);
                // true marks the error handled, so MediaPlayer does not also call the completion
                // listener.
                return true;
            }
        });
        try {
            player.setDataSource(context.getApplicationContext(), uri);
            player.prepare();
            player.start();
            callback.onStart(uri);
        } catch (IOException | RuntimeException e) {
            stop();
            callback.onError(uri);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            // Cleared first, so a second stop call finds nothing and the player is released once.
            mediaPlayer = null;
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // never started: there is nothing to stop, only to release
            }
            player.release();
        }
    }
}
