/*
 * Builds the root settings menu from R.xml.settings. It wires the "recording", "quality",
 * "controls" and "ui" entries to navigateTo. navigateTo swaps the matching sub-screen into the
 * activity's container and pushes it onto the back stack, which the activity's back handling later
 * pops. On Android Q and above the "ui" entry is hidden instead of wired.
 */
package com.pelverex.recorder.uiterfacec.settings

import android.os.Bundle

import androidx.core.os.BuildCompat
import androidx.fragment.app.FragmentTransaction
import androidx.preference.Preference

import com.pelverex.recorder.R
import com.pelverex.recorder.uiterfacec.settings.basesetting.MainBaseSettingsFragment
import com.pelverex.recorder.uiterfacec.settings.sub.SettingsControlFragment
import com.pelverex.recorder.uiterfacec.settings.sub.SettingsQualitysFragment
import com.pelverex.recorder.uiterfacec.settings.sub.SettingsRecordFragment
import com.pelverex.recorder.uiterfacec.settings.sub.SettingsUiFragment

class SettingsFragment : MainBaseSettingsFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (findPreference<Preference>("recording"))!!.setOnPreferenceClickListener(::navigateTo)
        (findPreference<Preference>("quality"))!!.setOnPreferenceClickListener(::navigateTo)
        (findPreference<Preference>("controls"))!!.setOnPreferenceClickListener(::navigateTo)

        // On Q and later the "ui" entry stays hidden, so its sub-screen cannot be reached from
        // this menu.
        if (BuildCompat.isAtLeastQ()) {
            (findPreference<Preference>("ui"))!!.isVisible = false
        } else {
            (findPreference<Preference>("ui"))!!.setOnPreferenceClickListener(::navigateTo)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
    }

    override fun isRoot() = true

    /**
     * The result tells the preference framework whether the click was handled. An unknown key
     * returns false before any transaction is made.
     */
    private fun navigateTo(it: Preference): Boolean {
        val fragment: MainBaseSettingsFragment = when (it.key) {
            "recording" -> SettingsRecordFragment()
            "quality" -> SettingsQualitysFragment()
            "controls" -> SettingsControlFragment()
            "ui" -> SettingsUiFragment()
            else -> return false
        }

        // The entry's key becomes the back-stack name. The method returns true only when a
        // fragment manager existed and commit ran, and a null fragmentManager yields false.
        return fragmentManager?.beginTransaction()
                ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                ?.replace(R.id.container, fragment)
                ?.addToBackStack(it.key)
                ?.commit() != null
    }
}
