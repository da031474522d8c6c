// Stand-in for com.devlin_n.floatWindowPermission.a_2 (DKPlayer's minified float window permission
// checker), written from this app's callers only.
package com.devlin_n.floatWindowPermission;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    /**
     * The shared checker.
     */
    public static a_2 a() {
        return INSTANCE;
    }

    /**
     * Whether the app may draw overlay windows. Before Android 6.0 the permission is granted at
     * install time, so the answer is true.
     */
    public boolean a(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(activity);
    }
}
