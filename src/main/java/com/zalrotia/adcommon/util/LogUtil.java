/*
 * Debug logging of any object; String.valueOf turns null into "null".
 */
package com.zalrotia.adcommon.util;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }
}
