/*
 * Stores and reads small typed values in one private preferences file reached through
 * AppContextProvider's context, and keeps the login flag, VIP flag, phone and token there. put
 * picks the typed editor call from the value's runtime class, and get picks the typed getter from
 * the default's runtime class, so a key must be read with a default of the class it was written
 * with. The login and logout helpers write or remove several keys in one editor so they change
 * together.
 */
package com.zalrotia.adcommon.util;

import android.content.SharedPreferences;

import com.zalrotia.adcommon.config.AdConstants;

/**
 * The app's preferences. A value is read back in the type of the default it is asked with, so
 * callers cast the result to the default's type.
 */
public class SharedPrefsUtils {

    private static final String FILE_NAME = "adcommon_prefs";

    private static final String KEY_LOGIN = "isLogin";

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return AppContextProvider.getContext().getSharedPreferences(FILE_NAME, 0);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other class, such as Double or String, is stored as its toString text, so it can
            // come back only through a String default; for example 2.5d is read back as "2.5".
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk later, so a get right
        // after put already sees the value.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences prefs = prefs();
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // Only a String or null default is valid here; a default of any other class fails this
        // cast with ClassCastException.
        return prefs.getString(key, (String) defaultValue);
    }

    public static boolean isLogin() {
        // The Boolean default makes get call getBoolean, so the unboxing cast always holds.
        return (boolean) get(KEY_LOGIN, false);
    }

    public static boolean isVip() {
        return (boolean) get(AdConstants.KEY_IS_VIP, false);
    }

    /**
     * Called only after a purchase the payment service reported as paid.
     */
    public static void setVip() {
        put(AdConstants.KEY_IS_VIP, true);
    }

    /**
     * A login the backend accepted: phone is null for a Xiaomi account.
     */
    public static void login(String phone, String token) {
        prefs().edit().putBoolean(KEY_LOGIN, true).putString(AdConstants.USER_PHONE, phone)
                .putString(AdConstants.TOKEN, token).apply();
    }

    public static void logout() {
        // The VIP flag and turntable data are cleared as well, so a later account does not inherit
        // them; keys not listed here stay.
        prefs().edit().remove(KEY_LOGIN).remove(AdConstants.USER_PHONE).remove(AdConstants.KEY_IS_VIP)
                .remove(AdConstants.TOKEN).remove(AdConstants.TURNTABLE_DATA).apply();
    }
}
