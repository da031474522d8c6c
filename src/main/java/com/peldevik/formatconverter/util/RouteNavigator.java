/*
 * Wraps ARouter: each method builds a postcard for the path, adds zero to two typed extras under
 * the given keys, and navigates with AdApplcation.getContext(), so callers need no context of
 * their own. navigateToLogin chooses between two login routes by the build channel.
 */
package com.peldevik.formatconverter.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.peldevik.formatconverter.app.AdApplcation;
import com.zalrotia.adcommon.config.AdConstants;

/**
 * Opens the screen registered for a route path, with its extras, from the application's context.
 * Object extras travel as JSON through the app's SerializationService.
 */
public class RouteNavigator {

    public static void navigateTo(String path) {
        ARouter.getInstance().build(path).navigation(AdApplcation.getContext());
    }

    public static void navigateToLogin() {
        // Two channel names get the channel-specific login screen; every other channel gets the
        // standard LoginActivity.
        if (AdConstants.CHANNEL.equals("xiaomi") || AdConstants.CHANNEL.equals("xiaomiUpdate")) {
            navigateTo("/shimu/XiaoMiLoginActivity");
        } else {
            navigateTo("/shimu/LoginActivity");
        }
    }

    /**
     * The target screen must read the same key with the same type, since nothing here checks
     * either.
     */
    public static void navigateWithBoolean(String path, String key, boolean value) {
        ARouter.getInstance().build(path).withBoolean(key, value).navigation(AdApplcation.getContext());
    }

    public static void navigateWithBooleans(String path, String key1, boolean value1, String key2, boolean value2) {
        ARouter.getInstance().build(path).withBoolean(key1, value1).withBoolean(key2, value2).navigation(AdApplcation.getContext());
    }

    public static void navigateWithInt(String path, String key, int value) {
        ARouter.getInstance().build(path).withInt(key, value).navigation(AdApplcation.getContext());
    }

    public static void navigateWithString(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation(AdApplcation.getContext());
    }

    public static void navigateWithStringAndBoolean(String path, String key1, String value1, String key2, boolean value2) {
        ARouter.getInstance().build(path).withString(key1, value1).withBoolean(key2, value2).navigation(AdApplcation.getContext());
    }

    public static void navigateWithObject(String path, String key, Object value) {
        ARouter.getInstance().build(path).withObject(key, value).navigation(AdApplcation.getContext());
    }
}
