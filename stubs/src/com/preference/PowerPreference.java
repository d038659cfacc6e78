// Small working replacement for the PowerPreference library, which the registry does not serve:
// a default preference file over SharedPreferences, reached through the context PreferenceProvider holds.
package com.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.preference.provider.PreferenceProvider;

public final class PowerPreference {
    private PowerPreference() {
    }

    public static Preference getDefaultFile() {
        return new Preference(PreferenceProvider.context.getSharedPreferences("power_preference_default", Context.MODE_PRIVATE));
    }

    public static final class Preference {
        private final SharedPreferences prefs;

        Preference(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public String getString(String key, String defaultValue) {
            return prefs.getString(key, defaultValue);
        }

        public void setString(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
