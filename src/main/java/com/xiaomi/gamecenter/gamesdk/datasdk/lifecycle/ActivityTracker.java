/*
 * Holds the Application and the activity state that ActivityLifecycleWatcher keeps up to date.
 * register must run before getApplication, which otherwise throws. Only events after registration
 * reach the watcher.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public final class ActivityTracker {
    @SuppressLint("StaticFieldLeak")
    private static Application application;


    /**
     * A single watcher instance is shared, so every register call hands the platform the same
     * callbacks object.
     */
    private static Application.ActivityLifecycleCallbacks callbacks = new ActivityLifecycleWatcher();

    public static Application getApplication() {
        if (application == null) {
            throw new NullPointerException("u should init first");
        }
        return application;
    }

    public static void register(@NonNull final Application app) {
        ActivityTracker.application = app;
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * These fields are package-private so ActivityLifecycleWatcher can write them directly.
     * setListener is the only public way to change any of them.
     */
    static int startedCount = 0;
    static List<Activity> activities = new LinkedList<>();

    public interface StateListener {
    }

    static StateListener listener;
    static WeakReference<Activity> currentActivity;

    public static void setListener(StateListener listener) {
        ActivityTracker.listener = listener;
    }
}
