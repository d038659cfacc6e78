package com.pelverex.recorder.uiterfacec.settings.basesetting

import androidx.preference.PreferenceFragmentCompat
import com.pelverex.recorder.uiterfacec.settings.SettingActivity

/** A screen of the recorder settings; it tells SettingActivity whether it is the root list. */
abstract class MainBaseSettingsFragment : PreferenceFragmentCompat() {
    /**
     * Only the top settings list overrides this to return true.
     */
    open fun isRoot() = false

    override fun onResume() {
        // Reported on every resume, so coming back from a sub-screen restores the root state.
        // Outside SettingActivity nothing is reported.
        super.onResume()
        (activity as? SettingActivity)?.setIsInRoot(isRoot())
    }
}
