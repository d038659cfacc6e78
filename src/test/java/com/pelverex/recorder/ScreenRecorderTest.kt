/*
 * Drives screen recording end to end in Robolectric: a tap on the main screen, the capture consent
 * activity, FloatingServiceNew, and the Koin-provided CaptureEngine that writes into
 * RecordingManager's folder. grantCapture is the shared path from a consent request to a running
 * service; it must get the request intent before anything else is asked of the service. The engine
 * and folder are looked up from Koin on each access, so every test sees the container its own
 * setup built. captureGrant stands in for the user's consent, and SettingsTest uses it too.
 */
package com.pelverex.recorder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaRecorder
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.pelverex.recorder.capturescrn.CaptureEngine
import com.pelverex.recorder.capturescrn.capturerecordings.RecordingManager
import com.pelverex.recorder.uiterfacec.MediaProjectPermissionActivityStart
import com.pelverex.recorder.uiterfacec.MovableFloatingActionButton
import com.pelverex.recorder.uiterfacec.mainactivities.MyVideoActivity
import com.pelverex.recorder.uiterfacec.mainactivities.SR_MainActivity
import com.pelverex.recorder.uiterfacec.moveable_floatingbutton.FloatingServiceNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

class ScreenRecorderTest : AppTest() {
    /**
     * A getter, not a stored value, so it fetches from whichever Koin container the running test
     * has.
     */
    private val engine get() = get<CaptureEngine>(CaptureEngine::class.java)
    private val folder get() = get<RecordingManager>(RecordingManager::class.java).folder

    @Before
    fun permissions() {
        SharedPreferenceClass.writeString(app, SharedPreferenceClass.FULLSCREENCOUNT, "3")
        ShadowSettings.setCanDrawOverlays(true)
        grant(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
    }

    /** Follows a request for a capture grant through MediaProjectPermissionActivityStart to the service. */
    private fun grantCapture(request: Intent): FloatingServiceNew {
        // Fails here when the tap asked for something other than the consent activity, rather than
        // later inside the service.
        assertEquals(MediaProjectPermissionActivityStart::class.java.name, request.component!!.className)
        // setup() runs the activity through resume, and it is there that it asks the system
        // consent screen for a result.
        val permission = Robolectric.buildActivity(MediaProjectPermissionActivityStart::class.java, request).setup().get()
        val consent = shadowOf(permission).nextStartedActivityForResult.intent
        // Replays the user's yes with the fake grant; the activity is then expected to finish and
        // pass the grant on to the service.
        shadowOf(permission).receiveResult(consent, Activity.RESULT_OK, captureGrant())
        assertTrue(permission.isFinishing)
        val start = shadowOf(app).nextStartedService
        // The service is built with the very intent the activity queued, so it receives the grant;
        // startCommand(0, 1) gives flags 0 and start id 1.
        return Robolectric.buildService(FloatingServiceNew::class.java, start).create().startCommand(0, 1).get()
    }

    @Test
    fun startThenStopRecordsTheScreenAndListsTheRecording() {
        val screen = start(SR_MainActivity::class.java)
        screen.view<View>(R.id.ivStartRecording).performClick()
        grantCapture(nextStarted()!!)
        // Runs the work the service and screen posted, so the recording state and buttons have
        // caught up.
        idle()
        assertTrue(engine.isRecording)
        assertEquals(View.VISIBLE, screen.view<View>(R.id.ivstopRecording).visibility)
        assertEquals(screen.getString(R.string.stop_recording), screen.view<TextView>(R.id.tvStartStop).text)

        screen.view<View>(R.id.ivstopRecording).performClick()
        idle()
        assertFalse(engine.isRecording)
        // single() also asserts that exactly one file was written.
        val saved = folder.listFiles()!!.single()
        assertTrue(saved.name.endsWith(".mp4"))
        // rows() lays the list out at a fixed size, so its item views exist to be read.
        val rows = screen.view<RecyclerView>(R.id.list).rows()
        assertEquals(saved.nameWithoutExtension, rows.single().findViewById<TextView>(R.id.name).text)
        assertEquals(View.VISIBLE, screen.view<View>(R.id.ivStartRecording).visibility)
    }

    @Test
    fun serviceRecordsWithItsGrantAndFollowsTheBroadcasts() {
        // Goes straight to the consent activity, without the main screen, to test the service on
        // its own.
        val service = grantCapture(Intent(app, MediaProjectPermissionActivityStart::class.java))
        assertTrue(engine.isRecording)
        val recorder = shadowOf(engine.recorder)
        assertEquals(MediaRecorder.VideoSource.SURFACE, recorder.videoSource)
        // The MediaRecorder shadow shows the output path it was given, and the file must already
        // exist there.
        assertTrue(File(recorder.outputPath).exists())
        idle()
        // yesss is the same action that starts the main screen's stopwatch in
        // leavingTheScreenStopsTheStopwatch.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "yesss" })
        // The shadow of the service's WindowManager lists the views added to it, and exactly one
        // must be the floating button.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java))
        val button = windows.views.filterIsInstance<MovableFloatingActionButton>().single()

        app.sendBroadcast(Intent("stoprec"))
        idle()
        assertFalse(engine.isRecording)
        // The service answers stoprec with its own servicestoprec broadcast.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "servicestoprec" })

        app.sendBroadcast(Intent("updateprofile"))
        idle()
        assertEquals(MediaProjectPermissionActivityStart::class.java.name, nextStarted()!!.component!!.className)
        // The floating button is expected to ask for a new grant too, just as updateprofile did.
        button.performClick()
        assertEquals(MediaProjectPermissionActivityStart::class.java.name, nextStarted()!!.component!!.className)
        // Ended by hand, since grantCapture returns only the service instance and not its
        // controller.
        service.onDestroy()
    }

    @Test
    fun missingPermissionsAreAskedForInsteadOfRecording() {
        // With no overlay right, the tap must show the explanation dialog instead of recording.
        ShadowSettings.setCanDrawOverlays(false)
        val screen = start(SR_MainActivity::class.java)
        screen.view<View>(R.id.ivStartRecording).performClick()
        idle()
        val explanation = ShadowDialog.getLatestDialog() as MaterialDialog
        explanation.getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).nextStartedActivityForResult.intent.action)

        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        // The second tap comes one second after the first.
        aSecondLater()
        screen.view<View>(R.id.ivStartRecording).performClick()
        idle()
        val request = shadowOf(screen).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.READ_MEDIA_VIDEO))
        // Draining the whole started-activity queue checks that no consent request was made, and
        // it empties the queue for the check below.
        assertTrue(generateSequence { nextStarted() }.none { it.component?.className == MediaProjectPermissionActivityStart::class.java.name })
        // An IntArray holds zeros, and 0 is PERMISSION_GRANTED, so this reports every requested
        // permission as granted.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        assertEquals(MediaProjectPermissionActivityStart::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun refusedConsentClosesTheConsentScreen() {
        // Built without a request intent, as consent alone is under test here.
        val permission = Robolectric.buildActivity(MediaProjectPermissionActivityStart::class.java).setup().get()
        shadowOf(permission).receiveResult(shadowOf(permission).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(permission.isFinishing)
        // A refusal must start no service at all.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun moreAppsAndAFailedInterstitialLeaveTheScreenUsable() {
        SharedPreferenceClass.writeString(app, SharedPreferenceClass.MORE_APPS, "")
        val screen = start(SR_MainActivity::class.java)
        // From here startActivity throws when no activity can take the intent, so the toast shows
        // that the screen handled the failure.
        shadowOf(app).checkActivities(true)
        screen.view<View>(R.id.ivMoreApp).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNotNull(ShadowToast.getTextOfLatestToast())
        // Turned back off so the next start is recorded instead of checked.
        shadowOf(app).checkActivities(false)

        // No interstitial can load in the host, and the screen is expected to move on to
        // MyVideoActivity anyway.
        screen.loadFBInterstitialAd()
        idle()
        assertEquals(MyVideoActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun leavingTheScreenStopsTheStopwatch() {
        // The controller is kept so that the test can drive the screen through pause, stop and
        // destroy.
        val controller = Robolectric.buildActivity(SR_MainActivity::class.java).setup()
        val screen = controller.get()
        app.sendBroadcast(Intent("yesss"))
        idle()
        // One second of stopwatch time gives "00:01".
        aSecondLater()
        assertEquals("00:01", screen.view<TextView>(R.id.tvvidtime).text)
        controller.pause().stop().destroy()
        // Three more seconds pass after destroy, and an unchanged "00:01" shows that the stopwatch
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("00:01", screen.view<TextView>(R.id.tvvidtime).text)
    }

    @Test
    fun selectedRecordingIsSharedAndDeleted() {
        folder.mkdirs()
        // A 10-byte file, which is enough for the list to show it and for delete to remove it.
        val recording = File(folder, "Screen_1.mp4").apply { writeBytes(ByteArray(10)) }
        val screen = start(SR_MainActivity::class.java)
        val list = screen.view<RecyclerView>(R.id.list)
        // Tapping a row selects it, and that is what makes share visible in the toolbar.
        list.rows().single().performClick()
        val toolbar = screen.view<Toolbar>(R.id.toolbar)
        assertTrue(toolbar.menu.findItem(R.id.share).isVisible)

        toolbar.menu.performIdentifierAction(R.id.share, 0)
        val share = nextStarted()!!
        assertEquals("video/*", share.type)
        // A content Uri relies on AppTest placing the public folders inside FileProvider's
        // external-path.
        assertEquals("content", (share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))!!.scheme)

        // The delete comes a second after the share, so it is not taken as a repeat tap.
        aSecondLater()
        toolbar.menu.performIdentifierAction(R.id.delete, 0)
        idle()
        assertFalse(recording.exists())
        assertTrue(list.rows().isEmpty())
    }

    companion object {
        /** Plays the system's consent screen: the capture grant the user gives. */
        fun captureGrant(): Intent {
            // The proxy answers each boolean method with true only for isValid, each int method
            // with 0, and every other method with null.
            val projection = Proxy.newProxyInstance(ScreenRecorderTest::class.java.classLoader, arrayOf(IMediaProjection::class.java)) { _, method, _ ->
                when (method.returnType) {
                    Boolean::class.javaPrimitiveType -> method.name == "isValid"
                    Int::class.javaPrimitiveType -> 0
                    else -> null
                }
            } as IMediaProjection
            // attachInterface makes queryLocalInterface return the proxy itself, so an in-process
            // asInterface call yields it without any real IPC.
            val binder = Binder().apply { attachInterface(projection, IMediaProjection::class.java.name) }
            // The binder goes under EXTRA_MEDIA_PROJECTION, the extra MediaProjectionManager reads
            // from the consent result.
            return Intent().putExtras(Bundle().apply { putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder) })
        }
    }
}
