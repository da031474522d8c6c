/*
 * Opens a URL with any app that handles ACTION_VIEW; null or empty URLs do nothing, and errors
 * such as no matching app are printed rather than thrown.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class ActivityWindowHelper {

    public static void openUrl(String mUrl, Context context) {
        try {
            if (!TextUtils.isEmpty(mUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
