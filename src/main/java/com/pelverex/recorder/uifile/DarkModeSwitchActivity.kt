package com.pelverex.recorder.uifile

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.pelverex.recorder.R
import org.koin.android.ext.android.inject

/** Base of the recorder's screens: their theme follows the dark mode option of the recorder settings. */
abstract class DarkModeSwitchActivity : AppCompatActivity() {
    private val prefs: SharedPreferences by inject()

    /**
     * The night mode is set before super.onCreate, so the first layout already has the right
     * theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Dark mode is off until the option is set.
        delegate.localNightMode = if (prefs.getBoolean(getString(R.string.pref_dark_mode), false)) {
            AppCompatDelegate.MODE_NIGHT_YES
        } else {
            AppCompatDelegate.MODE_NIGHT_NO
        }
        super.onCreate(savedInstanceState)
    }
}
