/*
 * A settings screen built from the UI preference XML. It keeps the base default, so it reports
 * itself as not root.
 */
package com.pelverex.recorder.uiterfacec.settings.sub

import android.os.Bundle
import com.pelverex.recorder.R
import com.pelverex.recorder.uiterfacec.settings.basesetting.MainBaseSettingsFragment

class SettingsUiFragment : MainBaseSettingsFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_ui, rootKey)
    }
}
