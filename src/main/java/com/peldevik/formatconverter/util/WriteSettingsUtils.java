/*
 * Keeps one pending choice in static fields: setRingtone applies it at once when writing settings
 * is allowed, otherwise stores it and opens the system screen, and onPermissionGranted applies
 * what was stored. Applying registers the file in MediaStore flagged for its one use and points
 * the matching system default at that entry.
 */
package com.peldevik.formatconverter.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.zalrotia.adcommon.util.ToastUtils;

import java.io.File;

/**
 * Sets a result file as the phone's ringtone, notification sound or alarm. Android asks the user
 * to let the app change system settings first; the choice waits until MainActivity reports that
 * the user allowed it.
 */
public class WriteSettingsUtils {

    /** The request code MainActivity.onActivityResult waits for. */
    public static final int REQUEST_WRITE_SETTINGS = 4660;

    /**
     * Indexed by the caller's type, so 0, 1 and 2 pick ringtone, notification and alarm; apply
     * rejects any other index before using it.
     */
    private static final int[] TYPES = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};

    /**
     * -1 means nothing waits; a second request before the user returns replaces the first, as only
     * one choice is kept.
     */
    private static int pendingType = -1;
    private static String pendingTitle;
    private static String pendingPath;

    /**
     * @param type  0 ringtone, 1 notification sound, 2 alarm
     * @param title the file's name
     * @param path  the file's full path
     */
    public static void setRingtone(Activity activity, int type, String title, String path) {
        if (Settings.System.canWrite(activity)) {
            apply(activity, type, title, path);
        } else {
            pendingType = type;
            pendingTitle = title;
            pendingPath = path;
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
        }
    }

    /** The user allowed changing system settings: the waiting choice is applied. */
    public static void onPermissionGranted(Activity activity) {
        if (pendingType >= 0) {
            apply(activity, pendingType, pendingTitle, pendingPath);
            pendingType = -1;
        }
    }

    private static void apply(Activity activity, int type, String title, String path) {
        // A bad type, or a path that is not an existing regular file, gets the failure toast and
        // leaves settings unchanged.
        if (type < 0 || type >= TYPES.length || !new File(path).isFile()) {
            ToastUtils.show("设置失败");
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == 0);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == 1);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == 2);
        Uri uri = null;
        try {
            uri = activity.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), values);
        } catch (RuntimeException ignored) {
        }
        // A failed or thrown insert leaves uri null, so the default then points at a file: Uri of
        // the path instead.
        RingtoneManager.setActualDefaultRingtoneUri(activity, TYPES[type], uri != null ? uri : Uri.fromFile(new File(path)));
        ToastUtils.show("设置成功");
    }
}
