/*
 * Robolectric checks of the home screen. Each tile starts its screen, and a counted tap shows the
 * interstitial dialog first. A storage-gated tile asks for permission when none is granted, back
 * offers an exit dialog, and the menu leads to more apps and the privacy page. Stored preferences
 * select the behaviour, so each case writes them before it calls start.
 */
package com.pelverex.recorder

import android.Manifest
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.pelverex.recorder.SharedPreferenceClass.ADSTYPE
import com.pelverex.recorder.SharedPreferenceClass.FULLSCREENCOUNT
import com.pelverex.recorder.SharedPreferenceClass.writeString
import com.pelverex.recorder.uiterfacec.mainactivities.HomeScreen
import com.pelverex.recorder.uiterfacec.mainactivities.MoreAppActivity
import com.pelverex.recorder.uiterfacec.mainactivities.PrivecyActivity
import com.pelverex.recorder.uiterfacec.mainactivities.SR_MainActivity
import com.pelverex.recorder.uiterfacec.mainactivities.musicplayer.MusicPlayerMainActivity
import com.pelverex.recorder.uiterfacec.mainactivities.myrecording.MyRecordings
import com.pelverex.recorder.uiterfacec.mainactivities.photoediter.PhotoEditer
import com.pelverex.recorder.uiterfacec.mainactivities.translator.TranslatorActivity
import com.pelverex.recorder.uiterfacec.mainactivities.videocutter.VideoCutterActivity
import com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.VideoPlayerAllFormate
import com.pelverex.recorder.uiterfacec.mainactivities.voiceRecorder.VoiceRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class HomeTest : AppTest() {
    /**
     * The three media-read permissions, granted in the cases where storage-gated tiles must open
     * their screens directly.
     */
    private val storage = arrayOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)

    @Before
    fun settings() {
        // With the count at "0", taps open screens straight away; the counted-tap case raises it
        // to "1".
        writeString(app, FULLSCREENCOUNT, "0")
        // ADSTYPE starts as "1"; the second half of the counted-tap case switches it to "0" and
        // then expects a start for a result.
        writeString(app, ADSTYPE, "1")
    }

    @Test
    fun eachTileOpensItsScreen() {
        grant(*storage)
        val home = start(HomeScreen::class.java)
        val tiles = mapOf(
            R.id.ivScreenRecording to SR_MainActivity::class.java, R.id.ivVoiceRecording to VoiceRecorder::class.java,
            R.id.ivTranslator to TranslatorActivity::class.java, R.id.ivPhotoEditer to PhotoEditer::class.java,
            R.id.llMyRecording to MyRecordings::class.java, R.id.ivVideoPlayer to VideoPlayerAllFormate::class.java,
            R.id.relativeHome4 to MusicPlayerMainActivity::class.java, R.id.ivVideoCutter to VideoCutterActivity::class.java)
        // Each tile's click is checked against the activity class named by the intent it started.
        for ((tile, screen) in tiles) {
            home.view<View>(tile).performClick()
            assertEquals(screen.name, nextStarted()!!.component!!.className)
        }
    }

    @Test
    fun countedTapShowsTheInterstitialAndStillOpensTheScreen() {
        grant(*storage)
        writeString(app, FULLSCREENCOUNT, "1")
        val home = start(HomeScreen::class.java)
        home.view<View>(R.id.ivVoiceRecording).performClick()
        // With the count at "1", the tap shows the ad dialog before navigating.
        assertTrue(home.adDialog.isShowing)
        // Running queued main-thread work closes the dialog. After that the screen is started and
        // the click counter is back to 0.
        idle()
        assertFalse(home.adDialog.isShowing)
        assertEquals(VoiceRecorder::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(0, home.clickcount)

        writeString(app, ADSTYPE, "0")
        val googleHome = start(HomeScreen::class.java)
        idle()
        // With ADSTYPE "0", the screen is started for a result, so it is read from the for-result
        // record instead of nextStarted.
        googleHome.view<View>(R.id.ivTranslator).performClick()
        assertEquals(TranslatorActivity::class.java.name, shadowOf(googleHome).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun tileBehindStoragePermissionAsksForIt() {
        val home = start(HomeScreen::class.java)
        home.view<View>(R.id.ivVideoPlayer).performClick()
        // With no storage grant, the video player tile launches the system permission request
        // instead of the player, and the request includes video read access.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted()!!.action)
        assertTrue(shadowOf(home).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_MEDIA_VIDEO))
    }

    @Test
    fun backOpensTheExitDialogWhoseYesEndsTheTask() {
        val home = start(HomeScreen::class.java)
        home.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Pressing yes in the exit dialog finishes the home activity.
        dialog.findViewById<TextView>(R.id.yesbtn).performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun menuLeadsToMoreAppsAndThePrivacyPolicy() {
        val home = start(HomeScreen::class.java)
        // The menu icon opens the more-apps screen, and that screen's privacy row opens the
        // privacy screen.
        home.view<View>(R.id.ivMenu).performClick()
        assertEquals(MoreAppActivity::class.java.name, nextStarted()!!.component!!.className)
        val more = start(MoreAppActivity::class.java)
        more.view<View>(R.id.privacyLayout).performClick()
        assertEquals(PrivecyActivity::class.java.name, nextStarted()!!.component!!.className)

        // Started with type "pp", the privacy screen loads the URL stored under PRIVACY_POLICY;
        // the WebView shadow records the last URL loaded.
        writeString(app, SharedPreferenceClass.PRIVACY_POLICY, "http://localhost/privacy")
        val privacy = start(PrivecyActivity::class.java, android.content.Intent(app, PrivecyActivity::class.java).putExtra("type", "pp"))
        assertEquals("http://localhost/privacy", shadowOf(privacy.view<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
