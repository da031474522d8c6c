/*
 * Binding adapter that turns the onClickCommand attribute into a click listener, with optional
 * throttling.
 */
package com.zalrotia.adcommon.binding.viewadapter.view;

import android.databinding.BindingAdapter;
import android.os.SystemClock;
import android.view.View;

import com.zalrotia.adcommon.binding.command.BindingCommand;

public class CommandViewAdapter {

    /**
     * Minimum gap, in milliseconds of uptime, between two runs of a throttled command.
     */
    private static final long THROTTLE_MILLIS = 1000;

    /**
     * Runs the command on a click. With isThrottleFirst, clicks within a second of the last one
     * are ignored.
     */
    @BindingAdapter(value = {"onClickCommand", "isThrottleFirst"}, requireAll = false)
    public static void onClickCommand(View view, final BindingCommand clickCommand, final boolean isThrottleFirst) {
        // With requireAll false, a missing command arrives as null and clears any earlier
        // listener, and a missing isThrottleFirst arrives as false.
        if (clickCommand == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            // Starts one full window in the past, so the first click always runs even soon after
            // boot. Example: at uptime 300, 300 - (-1000) = 1300, which is not below 1000.
            private long last = -THROTTLE_MILLIS;

            @Override
            public void onClick(View v) {
                // uptimeMillis is monotonic, so changing the wall clock cannot block or release
                // clicks.
                long now = SystemClock.uptimeMillis();
                if (isThrottleFirst && now - last < THROTTLE_MILLIS) {
                    return;
                }
                // Only clicks that run update last, so ignored clicks do not extend the window:
                // clicks at 0, 600 and 1000 run at 0 and 1000.
                last = now;
                clickCommand.execute();
            }
        });
    }
}
