package com.pelverex.recorder

import android.widget.Button
import android.widget.ImageView
import com.pelverex.recorder.SharedPreferenceClass.ADSTYPE
import com.pelverex.recorder.SharedPreferenceClass.IsOnBoard
import com.pelverex.recorder.SharedPreferenceClass.readString
import com.pelverex.recorder.setting.ActivityStart
import com.pelverex.recorder.uiterfacec.mainactivities.FloatingPermissionActivity
import com.pelverex.recorder.uiterfacec.mainactivities.HomeScreen
import com.pelverex.recorder.uiterfacec.mainactivities.OnBoardingActivity
import com.pelverex.recorder.uiterfacec.moveable_floatingbutton.FloatingServiceNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

class StartupTest : AppTest() {

    @Test
    fun storesWhatTheServerHoldsForThePackage() {
        SharedPreferenceClass.writeInteger(app, SharedPreferenceClass.LocalBackCount, 4)
        start(ActivityStart::class.java)
        await { readString(app, ADSTYPE, "") == "1" }
        assertEquals("ca-app-pub-3940256099942544/6300978111", readString(app, SharedPreferenceClass.G_BANNER, ""))
        assertEquals("fb-interstitial-placement", readString(app, SharedPreferenceClass.F_INTERSTITAL, ""))
        assertEquals("3", readString(app, SharedPreferenceClass.FULLSCREENCOUNT, ""))
        assertEquals("http://localhost:8765/privacy", readString(app, SharedPreferenceClass.PRIVACY_POLICY, ""))
        assertEquals(2, SharedPreferenceClass.readInteger(app, SharedPreferenceClass.BACKCOUNT, 0))
        assertEquals(0, SharedPreferenceClass.readInteger(app, SharedPreferenceClass.LocalBackCount, -1))
    }

    @Test
    fun startGoesToOnboardingThenOverlayPermissionThenHome() {
        val activity = start(ActivityStart::class.java)
        val startButton = activity.view<ImageView>(R.id.btnStart)

        startButton.performClick()
        assertEquals(OnBoardingActivity::class.java.name, nextStarted()!!.component!!.className)

        SharedPreferenceClass.writeBoolean(app, IsOnBoard, true)
        ShadowSettings.setCanDrawOverlays(false)
        startButton.performClick()
        assertEquals(FloatingPermissionActivity::class.java.name, nextStarted()!!.component!!.className)

        ShadowSettings.setCanDrawOverlays(true)
        startButton.performClick()
        assertEquals(FloatingServiceNew::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(HomeScreen::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun onboardingIsDoneOnceAndCarriesOn() {
        ShadowSettings.setCanDrawOverlays(true)
        val onboarding = start(OnBoardingActivity::class.java)
        onboarding.view<Button>(R.id.btnGetStarted).performClick()
        assertTrue(SharedPreferenceClass.readBoolean(app, IsOnBoard, false))
        assertEquals(FloatingServiceNew::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(HomeScreen::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun unreachableServerKeepsTheSettingsAndSaysSo() {
        SharedPreferenceClass.writeString(app, ADSTYPE, "0")
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty("recorder.api.url", "http://localhost:$closedPort/api/")
        val client = RetrofitClient1::class.java.getDeclaredField("Intance").apply { isAccessible = true }
        client.set(null, null)
        try {
            start(ActivityStart::class.java)
            await { ShadowToast.getLatestToast() != null }
            assertNotNull(ShadowToast.getTextOfLatestToast())
            assertEquals("0", readString(app, ADSTYPE, ""))
        } finally {
            client.set(null, null)
        }
    }
}
