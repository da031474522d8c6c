/*
 * Shows short toasts from any thread by handing calls made off the main thread to a Handler bound
 * to the main looper.
 */
package com.zalrotia.adcommon.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A short toast; callers on a worker thread (ffmpeg callbacks) are moved to the main thread.
     */
    public static void show(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContextProvider.getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    // Runs again on the main thread, where the looper check passes and the toast
                    // is shown.
                    show(message);
                }
            });
        }
    }
}
