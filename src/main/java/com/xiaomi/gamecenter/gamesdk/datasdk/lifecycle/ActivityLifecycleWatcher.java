/*
 * Keeps ActivityTracker's shared static state in step with the Android activity lifecycle once
 * ActivityTracker.register has installed this watcher. Each created activity joins the tracked
 * list and leaves it when destroyed. Created, started and resumed events point currentActivity at
 * the activity coming forward. Started and stopped events keep a count of visible activities, and
 * a move between zero and one marks the app's switch between background and foreground.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

final class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // The activity is added here and removed only in onActivityDestroyed, so the list keeps a
        // strong reference to every activity that has been created and not yet destroyed.
        ActivityTracker.activities.add(activity);
        // A new WeakReference is made only when the activity differs from the one held. A null
        // field also triggers replacement, and so does a cleared reference, because equals(null)
        // is false.
        if (ActivityTracker.currentActivity == null || !activity.equals(ActivityTracker.currentActivity.get())) {
            ActivityTracker.currentActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (ActivityTracker.currentActivity == null || !activity.equals(ActivityTracker.currentActivity.get())) {
            ActivityTracker.currentActivity = new WeakReference<>(activity);
        }
        // This count goes up here and down in onActivityStopped, so it counts activities started
        // but not yet stopped. For example, A starts (1), B starts (2) and A stops (1), and the
        // count never touches zero.
        ActivityTracker.startedCount += 1;
        // A count of exactly 1 right after an increment means it was 0 before, so this is the
        // first visible activity after none.
        if (1 == ActivityTracker.startedCount && null != ActivityTracker.listener) {
            // have switch to foreground
            ActivityTracker.StateListener stateListener = ActivityTracker.listener;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (ActivityTracker.currentActivity == null || !activity.equals(ActivityTracker.currentActivity.get())) {
            ActivityTracker.currentActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        ActivityTracker.startedCount -= 1;
        // A count of 0 after a decrement means the last started activity is no longer visible.
        if (0 == ActivityTracker.startedCount && null != ActivityTracker.listener) {
            // have switch to background
            ActivityTracker.StateListener stateListener = ActivityTracker.listener;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        ActivityTracker.activities.remove(activity);
    }
}
