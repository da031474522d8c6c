// Stand-in for com.gyf.immersionbar.ImmersionBar (the ImmersionBar status bar library), written
// from this app's callers only.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Styles an Activity's status bar. Setters only record the wanted look; init() applies it to the
 * window. Without statusBarColor or transparentStatusBar the current bar colour is left alone.
 */
public class ImmersionBar {
    private final Activity activity;
    private int statusBarColorRes;
    private boolean hasStatusBarColor;
    private boolean transparentStatusBar;
    private boolean darkFont;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /**
     * A new instance is made on each call here, while ImmersionBar itself keeps one per Activity,
     * so its settings carry over between with() calls.
     */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * Forgets every setting made so far on this instance.
     */
    public ImmersionBar reset() {
        statusBarColorRes = 0;
        hasStatusBarColor = false;
        transparentStatusBar = false;
        darkFont = false;
        fitsSystemWindows = false;
        return this;
    }

    /**
     * @param colorRes a colour resource id, e.g. R.color.white
     */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColorRes = colorRes;
        hasStatusBarColor = true;
        transparentStatusBar = false;
        return this;
    }

    /**
     * Makes the status bar transparent and lets the content draw behind it.
     */
    public ImmersionBar transparentStatusBar() {
        transparentStatusBar = true;
        hasStatusBarColor = false;
        return this;
    }

    /**
     * true asks for dark status bar icons and text (Android 6.0 and later only).
     */
    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /**
     * Applied to the first child of the content view, so the layout keeps clear of the status bar.
     */
    public ImmersionBar fitsSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
        return this;
    }

    /**
     * This stub returns at once below Android 5.0, while ImmersionBar also styles Android 4.4
     * through translucent status flags.
     */
    public void init() {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();

        if (transparentStatusBar || hasStatusBarColor) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (transparentStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (hasStatusBarColor) {
                window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
            }
        }

        // Dark icons are set only from Android 6.0 here, while ImmersionBar also sets them on
        // older MIUI and Flyme through those systems' own calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);

        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            View child = ((ViewGroup) content).getChildAt(0);
            child.setFitsSystemWindows(fitsSystemWindows);
            child.requestApplyInsets();
        }
    }
}
