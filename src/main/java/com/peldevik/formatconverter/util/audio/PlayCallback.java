/*
 * AudioPlayer's reports, each with the file's Uri; onError gets null for a null file.
 */
package com.peldevik.formatconverter.util.audio;

import android.net.Uri;

/**
 * What AudioPlayer reports about the file it plays, on the main thread.
 */
public interface PlayCallback {
    void onStart(Uri uri);

    void onComplete(Uri uri);

    void onError(Uri uri);
}
