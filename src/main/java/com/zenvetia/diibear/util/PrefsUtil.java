package com.zenvetia.diibear.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenvetia.diibear.module.base.App;

/**
 * 应用的本地设置：一个 SharedPreferences 文件（应用默认的 preferences 文件），
 * 通过 App.getInstance() 取得，所以调用方不用传 Context。
 * Writes use apply(), so a value is readable at once from this process and reaches the disk
 * in the background. Missing keys read as "" / false / 0 unless the caller gives a default.
 */
public class PrefsUtil {

    /**
     * Looked up on every call through App.getInstance(), so callers need no Context but the App
     * instance must exist first.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    // ---- String ----

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        // A key written with another type makes SharedPreferences throw ClassCastException, so a
        // value stored by put() as an Integer must be read with getInt.
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    // ---- boolean ----

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    /**
     * Same as getBoolean(key): false when the flag was never stored.
     */
    public static boolean getFlag(String key) {
        // Same as getBoolean(key).
        return getBoolean(key, false);
    }

    /**
     * Reads a flag stored by {@link #put(String, Object)} with a boolean value.
     */
    public static boolean get(String key) {
        return getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    // ---- int ----

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * Same as getInt(key): 0 when the key is missing.
     */
    public static int readInt(String key) {
        return getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * Stores the value under the type it has, so it is read back with the matching getter:
     * Boolean with getBoolean/get/getFlag, Integer with getInt, Long, Float, and anything else as
     * its string form with getString. A null value removes the key.
     */
    public static void put(String key, Object value) {
        // One editor for the whole call, so the removal or the typed write is applied as a single
        // change.
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
