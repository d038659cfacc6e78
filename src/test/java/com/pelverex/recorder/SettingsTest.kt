/*
 * Walks the settings screens and checks that their values reach the recorder. shown reads
 * whichever MainBaseSettingsFragment sits in the container, and open taps a preference, runs the
 * looper so that the fragment swap commits, and returns the new screen. Values set there are then
 * read back through CaptureEngine's MediaRecorder.
 */
package com.pelverex.recorder

import android.Manifest
import android.content.Intent
import android.media.MediaRecorder
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.pelverex.recorder.capturescrn.CaptureEngine
import com.pelverex.recorder.uiterfacec.settings.SettingActivity
import com.pelverex.recorder.uiterfacec.settings.SettingsFragment
import com.pelverex.recorder.uiterfacec.settings.basesetting.MainBaseSettingsFragment
import com.pelverex.recorder.uiterfacec.settings.sub.SettingsControlFragment
import com.pelverex.recorder.uiterfacec.settings.sub.SettingsQualitysFragment
import com.pelverex.recorder.uiterfacec.settings.sub.SettingsRecordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf

class SettingsTest : AppTest() {
    /**
     * The cast fails when the container holds anything other than a settings fragment.
     */
    private fun SettingActivity.shown() = supportFragmentManager.findFragmentById(R.id.container) as MainBaseSettingsFragment

    private fun SettingActivity.open(key: String): MainBaseSettingsFragment {
        // Without idle() the fragment transaction would not yet be committed, and shown() would
        // still return the old screen.
        shown().findPreference<Preference>(key)!!.performClick()
        idle()
        return shown()
    }

    @Test
    fun eachEntryOpensItsScreenAndBackReturnsToTheList() {
        val settings = start(SettingActivity::class.java)
        val screens = mapOf("recording" to SettingsRecordFragment::class.java, "quality" to SettingsQualitysFragment::class.java,
            "controls" to SettingsControlFragment::class.java)
        for ((key, screen) in screens) {
            assertEquals(screen, settings.open(key).javaClass)
            // Back must pop the sub screen and leave the main SettingsFragment showing.
            settings.onBackPressed()
            idle()
            assertTrue(settings.shown() is SettingsFragment)
        }
        // The ui entry exists, but it is hidden.
        assertFalse(settings.shown().findPreference<Preference>("ui")!!.isVisible)
    }

    @Test
    fun optionsChangedInSettingsAreWhatTheRecorderRecordsWith() {
        grant(Manifest.permission.RECORD_AUDIO)
        val settings = start(SettingActivity::class.java)
        // Setting value on the ListPreference stores it as if the user had picked 60.
        settings.open("quality").findPreference<ListPreference>(settings.getString(R.string.pref_frame_rate))!!.value = "60"
        settings.onBackPressed()
        idle()
        // The click toggles the audio switch from its current state.
        settings.open("recording").findPreference<SwitchPreferenceCompat>(settings.getString(R.string.pref_record_audio))!!.performClick()

        val engine = get<CaptureEngine>(CaptureEngine::class.java)
        // The engine starts with the fake consent from ScreenRecorderTest.captureGrant, so it
        // configures a real MediaRecorder shadow.
        engine.start(android.app.Activity.RESULT_OK, ScreenRecorderTest.captureGrant())
        val recorder = shadowOf(engine.recorder)
        assertEquals(60, recorder.videoFrameRate)
        // With audio toggled, the recorder must not take the microphone as its audio source.
        assertNotEquals(MediaRecorder.AudioSource.MIC, recorder.audioSource)
        engine.stop()
    }
}
