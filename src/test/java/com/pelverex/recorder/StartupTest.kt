/*
 * Checks the app's start path: ActivityStart fetches the package's settings from the server into
 * SharedPreferenceClass, and its start button goes on to onboarding, overlay permission, or the
 * floating service plus HomeScreen. The server tests replace the API URL property and clear
 * RetrofitClient's cached instance by reflection, so that a fresh client picks up the URL, and
 * they clear it again afterwards for the tests that follow. Server work runs off the main thread,
 * so those tests wait through await rather than idle alone.
 */
package com.pelverex.recorder

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.sun.net.httpserver.HttpServer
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

class StartupTest : AppTest() {

    @Test
    fun storesWhatTheServerHoldsForThePackage() {
        // Seeded at 4 so the test can see the server reply reset it to 0.
        SharedPreferenceClass.writeInteger(app, SharedPreferenceClass.LocalBackCount, 4)
        start(ActivityStart::class.java)
        // An ADSTYPE of 1 shows that the reply has been stored; the assertions below then read the
        // other stored values.
        await { readString(app, ADSTYPE, "") == "1" }
        // Each expected value is what the stub server holds for this package.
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
        // With both conditions met, the service starts first and HomeScreen opens as well.
        assertEquals(FloatingServiceNew::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(HomeScreen::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun onboardingIsDoneOnceAndCarriesOn() {
        ShadowSettings.setCanDrawOverlays(true)
        val onboarding = start(OnBoardingActivity::class.java)
        onboarding.view<Button>(R.id.btnGetStarted).performClick()
        // Finishing onboarding stores the flag, so it is not shown again.
        assertTrue(SharedPreferenceClass.readBoolean(app, IsOnBoard, false))
        assertEquals(FloatingServiceNew::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(HomeScreen::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun unreachableServerKeepsTheSettingsAndSaysSo() {
        // Seeded so the test can show that a failed fetch leaves it as it was.
        SharedPreferenceClass.writeString(app, ADSTYPE, "0")
        // Binding to port 0 takes a free port, which closes again at once, so nothing listens
        // there.
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty("recorder.api.url", "http://localhost:$closedPort/api/")
        // RetrofitClient keeps one instance; setting it to null makes the next use build a client
        // from the new property.
        val client = RetrofitClient::class.java.getDeclaredField("instance").apply { isAccessible = true }
        client.set(null, null)
        try {
            start(ActivityStart::class.java)
            await { ShadowToast.getLatestToast() != null }
            assertNotNull(ShadowToast.getTextOfLatestToast())
            assertEquals("0", readString(app, ADSTYPE, ""))
        } finally {
            // Cleared again so later tests build a client for the stub server's URL.
            client.set(null, null)
        }
    }

    @Test
    fun aReplyWithoutBodyOrPrivacyPolicyStillStoresTheRest() {
        // The first call gets 204 with no body, and the second gets a reply that has no privacy
        // policy.
        val replies = ArrayDeque(listOf(204 to "", 200 to "{\"response\":{\"Packagename\":{\"packagename\":\"com.pelverex.recorder\",\"adstype\":\"0\"}}}"))
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/api/baseapidetails") { ex ->
                val (status, body) = replies.removeFirst()
                // For HttpServer, a length of -1 means that no body follows.
                ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.length.toLong())
                ex.responseBody.use { it.write(body.toByteArray()) }
            }
            start()
        }
        System.setProperty("recorder.api.url", "http://localhost:${server.address.port}/api/")
        val client = RetrofitClient::class.java.getDeclaredField("instance").apply { isAccessible = true }
        client.set(null, null)
        try {
            start(ActivityStart::class.java)
            // One reply left means the 204 has been served.
            await { replies.size == 1 }
            idle()
            // A second start makes the second call; the app must have survived the empty reply.
            start(ActivityStart::class.java)
            await { readString(app, ADSTYPE, "") == "0" }
            // The reply carries no privacy policy, and the stored value is expected to be empty.
            assertEquals("", readString(app, SharedPreferenceClass.PRIVACY_POLICY, ""))
        } finally {
            client.set(null, null)
            server.stop(0)
        }
    }

    @Test
    fun preferencesAreKeptInTheAppsOwnFile() {
        // Preferences stores into the shared preferences file named Vocabulary_preferences.
        Preferences.getInstance().SavePrefValue(Preferences.APP_NAME, "Screen Recorder")
        assertEquals("Screen Recorder", app.getSharedPreferences("Vocabulary_preferences", 0).getString(Preferences.APP_NAME, ""))
    }

    @Test
    fun permissionScreenStartsTheServiceOnceAndOnlyWithOverlayRights() {
        // Every other permission is granted, so the overlay right is the only thing the screen
        // waits for.
        grant(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        val screen = start(FloatingPermissionActivity::class.java)
        // The settings screen always returns RESULT_CANCELED here, so the activity has to check
        // the overlay right itself rather than the result code.
        fun returnFromOverlaySettings(granted: Boolean) {
            ShadowSettings.setCanDrawOverlays(false)
            screen.view<View>(R.id.allowfloat).performClick()
            val settings = nextStarted()!!
            ShadowSettings.setCanDrawOverlays(granted)
            shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null)
        }
        returnFromOverlaySettings(granted = false)
        // Coming back without the right starts neither the service nor another screen.
        assertNull(shadowOf(app).nextStartedService)
        assertNull(nextStarted())

        returnFromOverlaySettings(granted = true)
        assertEquals(FloatingServiceNew::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(HomeScreen::class.java.name, nextStarted()!!.component!!.className)
        // Both queues are empty after one pop each, so the service and HomeScreen were each
        // started exactly once.
        assertNull(shadowOf(app).nextStartedService)
        assertNull(nextStarted())

        // nexttime skips the overlay step and goes straight to HomeScreen.
        screen.view<View>(R.id.nexttime).performClick()
        assertEquals(HomeScreen::class.java.name, nextStarted()!!.component!!.className)
    }
}
