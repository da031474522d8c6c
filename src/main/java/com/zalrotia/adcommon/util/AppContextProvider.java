/*
 * Static holder for the application context; getContext() returns null until init runs.
 */
package com.zalrotia.adcommon.util;

import android.content.Context;

/**
 * Holds the application context for the library's static helpers; the Application hands it in.
 */
public class AppContextProvider {

    private static Context context;

    public static void init(Context appContext) {
        // Keeps the application context even when an Activity is passed in, so the static field
        // never holds a screen.
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
