/*
 * Wraps one private SharedPreferences file in a lazily created singleton for reading and writing
 * string, int and boolean values. The key constants mirror the serialized names in
 * BaseApiModel.Packagename, so a fetched setting can be stored under its JSON name. Each setter
 * writes through a single shared editor and applies at once. Getters read straight from the
 * preferences, with defaults of empty string, 0 or false.
 */
package com.pelverex.recorder;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    public static String PACKAGE_NAME = "packagename";
    public static String APP_NAME = "appname";
    public static String APP_URL = "appurl";
    public static String MOVED_URL = "movedURL";
    public static String IS_MOVED = "isMoved";
    public static String ISMAINTAINCE = "isMaintaince";
    public static String MAINTAINCEMESSAGE = "maintainceMessage";
    public static String SHOW_EXITSCREEN = "showExitScreen";
    public static String GROUP_ID = "groupid";
    public static String VERSION_MESSAGE = "versionmessage";
    public static String F_NATIVE = "fNative";
    public static String F_BANNER = "fBanner";
    public static String F_APPOPEN = "fAppOpen";
    public static String F_INTERSTITAL = "fInterstital";
    public static String F_REWARDED = "fRewarded";
    public static String G_REWARDED = "gRewarded";
    public static String G_APPOPEN = "gAppOpen";
    public static String G_BANNER = "gBanner";
    public static String G_INTERSTITAL = "gInterstital";
    public static String G_NATIVE = "gNative";
    public static String MESSAGE_KEY = "message";
    public static String SHOW_STARTSCREEN1 = "showStartScreen1";
    public static String SHOW_STARTSCREEN2 = "showStartScreen2";
    public static String SHOW_STARTSCREEN3 = "showStartScreen3";
    public static String CREATED_AT = "created_at";
    public static String UPDATED_AT = "updated_at";
    public static String APP_ICON = "appicon";
    public static String MOVED_DESCRIPTION = "movedDescription";
    SCApp scApp;
    public static String PRIVACY_POLICY = "privacyPolicy";
    public static String MORE_APPS = "moreApps";
    public static String TERM_SERVICE = "termservice";
    public static String VERSION = "version";

    private final SharedPreferences mPrefs;
    private final SharedPreferences.Editor mEdit;
    private static Preferences INSTANCE;

    /**
     * getInstance must not run before SCApp's running app exists, since this constructor reads its
     * Context.
     */
    private Preferences() {
        scApp = SCApp.Companion.getRunningApp();
        // The running app, set in SCApp.onCreate, gives the Context through getInstace.
        mPrefs = scApp.getInstace().getSharedPreferences("Vocabulary_preferences", Context.MODE_PRIVATE);
        // The editor is created once and reused by every setter, so edits from different calls go
        // through the same object.
        mEdit = mPrefs.edit();
    }

    public static Preferences getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Preferences();
        }
        return INSTANCE;
    }


    public void SavePrefValue(String Key, String value) {
        mEdit.putString(Key, value);
        save();
    }

    /**
     * A key that was never saved returns the empty string, not null, so callers cannot tell a
     * missing value from a stored empty one.
     */
    public String getPrefValue(String value) {
        return mPrefs.getString(value, "");
    }

    public void SavePrefValueInt(String Key, int value) {
        mEdit.putInt(Key, value);
        save();
    }

    public int getPrefValueInt(String value) {
        return mPrefs.getInt(value, 0);
    }

    public boolean getPrefBoolean(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public void SavePrefBoolean(String Key, boolean value) {
        mEdit.putBoolean(Key, value);
        save();
    }

    private void save() {
        // apply writes to disk in the background, but getters see the new values in memory at
        // once.
        mEdit.apply();
    }

    public void ClearPrefsValue() {
        // Uses a fresh editor and removes every key in the file, including values saved through
        // mEdit.
        SharedPreferences.Editor editor = getInstance().mPrefs.edit();
        editor.clear();
        editor.apply();

    }
}
