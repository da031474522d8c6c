/*
 * Two helpers that undo the landscape full-screen state: one clears the full-screen window flag,
 * and the other also turns the screen back to portrait.
 */
package com.zalrotia.adcommon.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/**
 * Window state of the video screens, which go full screen in landscape.
 */
public class ActivityUtil {

    /**
     * Shows the status bar again.
     */
    public static void exitFullScreen(Activity activity) {
        // Clearing a flag that is not set changes nothing, so this can be called in any state.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Back to the portrait screen: portrait orientation, and the status bar shown again.
     */
    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        exitFullScreen(activity);
    }
}
