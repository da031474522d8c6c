/*
 * Sends a plain-text share through the system chooser, with the app's label as the subject and a
 * text built from that label and a store link.
 */
package com.zalrotia.adcommon.util;

import android.content.Context;
import android.content.Intent;

import com.zalrotia.adcommon.R;

public class ShareUtils {

    /**
     * Shares the app: a chooser with its name and its store link. The callers pass the
     * Application, so the chooser starts in a new task.
     */
    public static void share(Context context) {
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        // Built from the package name, so the link points at this app.
        String link = "market://details?id=" + context.getPackageName();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, appName);
        // share_text takes the app name and the link as its two format arguments, in that order.
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text, appName, link));
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share_title));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
