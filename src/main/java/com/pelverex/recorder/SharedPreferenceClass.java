/*
 * Static read and write helpers over one private preferences file, so a caller needs only a
 * Context and a key. The constants that alias Preferences resolve to the same key strings, so both
 * classes read and write the same entries. Every write goes through apply, so the new value can be
 * read at once while the disk write happens later.
 */
package com.pelverex.recorder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the ad ids, counts and links ActivityStart takes from the settings API,
 * and the local counters. Keys that Preferences already names keep its values.
 */
public class SharedPreferenceClass {
    /**
     * All helpers share this one file name, so a value written through any of them is seen by
     * every read here.
     */
    private static final String FILE = "app_settings";

    public static final String PACKAGE_NAME = Preferences.PACKAGE_NAME;
    public static final String PRIVACY_POLICY = Preferences.PRIVACY_POLICY;
    public static final String MORE_APPS = Preferences.MORE_APPS;
    public static final String F_NATIVE = Preferences.F_NATIVE;
    public static final String F_BANNER = Preferences.F_BANNER;
    public static final String F_INTERSTITAL = Preferences.F_INTERSTITAL;
    public static final String G_BANNER = Preferences.G_BANNER;
    public static final String G_NATIVE = Preferences.G_NATIVE;
    public static final String G_INTERSTITAL = Preferences.G_INTERSTITAL;
    public static final String G_APPOPEN = Preferences.G_APPOPEN;
    public static final String ADSTYPE = "adstype";
    public static final String FULLSCREENCOUNT = "fullscreencount";
    public static final String BACKCOUNT = "backfullscreencount";
    public static final String LocalBackCount = "localBackCount";
    public static final String IsOnBoard = "isOnBoard";

    /**
     * Opened on each call; the platform keeps one instance per file name in the process, so
     * repeated calls stay cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Never null: a missing or null value reads as the default. */
    public static String readString(Context context, String key, String defaultValue) {
        String value = prefs(context).getString(key, defaultValue);
        return value == null ? defaultValue : value;
    }

    public static void writeString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * If a key holds another type, getInt throws ClassCastException instead of returning the
     * default, so each key must keep one type across reads and writes.
     */
    public static int readInteger(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void writeInteger(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
