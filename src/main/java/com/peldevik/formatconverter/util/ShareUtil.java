/*
 * Sends the file as the stream of a send intent with any MIME type, wrapped in a chooser titled
 * with the file's name.
 */
package com.peldevik.formatconverter.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareUtil {

    /**
     * Offers a result file to the apps that can receive it.
     */
    public static void share(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        Intent chooser = Intent.createChooser(intent, new File(path).getName());
        // Needed because the context may be an application context, which cannot start an activity
        // outside a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
