/*
 * Connects three inputs to one CaptureEngine: app broadcasts, taps on the overlay button, and the
 * capture grant delivered to onStartCommand. Start requests from broadcasts and taps only call
 * requestCapture while idle, and recording itself begins only when a start command carries a
 * grant. Each later engine state change comes back through one subscription. That subscription
 * announces the change, re-posts the foreground notification and swaps the button icon. onDestroy
 * undoes what onCreate set up and stops the engine before disposing the subscription.
 */
package com.pelverex.recorder.uiterfacec.moveable_floatingbutton

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.Gravity
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.pelverex.recorder.R
import com.pelverex.recorder.capturescrn.CaptureEngine
import com.pelverex.recorder.notifictn.Notifications
import com.pelverex.recorder.uiterfacec.MovableFloatingActionButton
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * Foreground service of the screen recorder. It keeps a movable button over other apps that starts and
 * stops recording, records with the capture grant it is started with (extras "resultCode" and "data"),
 * and asks for a new grant when a recording is to start without one. It follows the broadcasts
 * "updateprofile" (start) and "stoprec" (stop), and tells the app with "yesss" when a recording starts
 * and "servicestoprec" when it stops.
 */
class FloatingServiceNew : Service() {
    private val engine: CaptureEngine by inject()
    private val notifications: Notifications by inject()
    private val prefs: SharedPreferences by inject()
    private var button: MovableFloatingActionButton? = null
    private var engineState: Disposable? = null

    private val commands = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // A start request is dropped while the engine is recording; a stop request is
                // passed on whatever the state.
                ACTION_START -> if (!engine.isRecording) engine.requestCapture()
                ACTION_STOP -> engine.stop()
                // Storage was refused: the service stops instead of asking again.
                ACTION_PERMISSION_DENIED -> stopSelf()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter().apply {
            addAction(ACTION_START)
            addAction(ACTION_STOP)
            addAction(ACTION_PERMISSION_DENIED)
        }
        // Not exported, so broadcasts sent by other apps are not delivered to this receiver.
        ContextCompat.registerReceiver(this, commands, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        // skip(1) drops the first value the stream emits. The notification for the state at start
        // is posted by onStartCommand instead.
        engineState = engine.onStateChanged().skip(1).subscribe { recording ->
            sendBroadcast(Intent(if (recording) ACTION_STARTED else ACTION_STOPPED))
            // Calling startForeground again with the same id replaces the posted notification with
            // one for the new state.
            startForeground(Notifications.RECORDER_ID, notifications.recorder(recording))
            // button is null when the overlay preference is off; then only the broadcast and the
            // notification change.
            button?.setImageResource(if (recording) R.drawable.ic_stop_recording else R.drawable.ic_start_recording)
        }
        // Defaults to true: the overlay appears unless the preference has been stored as false.
        if (prefs.getBoolean(getString(R.string.pref_show_floating_button), true)) showButton()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Posted on every start command, with or without a grant, so the service is in the
        // foreground before any recording begins.
        startForeground(Notifications.RECORDER_ID, notifications.recorder(engine.isRecording))
        @Suppress("DEPRECATION")
        val grant = intent?.getParcelableExtra<Intent>("data")
        // A missing result code reads as 0. A command without "data" only refreshes the
        // notification and starts nothing.
        if (grant != null) engine.start(intent.getIntExtra("resultCode", 0), grant)
        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // The receiver is removed first, so no start broadcast reaches the engine after it is
        // stopped. Stopping before disposing keeps the subscription alive while the engine stops,
        // so a stop state it emits can still be broadcast.
        unregisterReceiver(commands)
        engine.stop()
        engineState?.dispose()
        // Removes the overlay window only if showButton added one.
        button?.let { getSystemService(WindowManager::class.java).removeView(it) }
        button = null
        super.onDestroy()
    }

    private fun showButton() {
        val button = MovableFloatingActionButton(this, null).apply {
            setImageResource(R.drawable.ic_start_recording)
            // Follows the same rule as the broadcasts: it stops while recording and otherwise asks
            // for a capture grant.
            setOnClickListener { if (engine.isRecording) engine.stop() else engine.requestCapture() }
        }
        // An application overlay window, which needs the draw-over-other-apps permission. It is
        // not focusable, so key input keeps going to the app beneath.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            gravity = Gravity.TOP or Gravity.START
            // Anchored top-left, a third of the way down the screen: on a display 2400 pixels
            // tall, y is 800.
            y = resources.displayMetrics.heightPixels / 3
        }
        getSystemService(WindowManager::class.java).addView(button, params)
        this.button = button
    }

    companion object {
        /**
         * Plain action strings; senders and receivers elsewhere in the app must use these exact
         * values.
         */
        const val ACTION_START = "updateprofile"
        const val ACTION_STOP = "stoprec"
        const val ACTION_PERMISSION_DENIED = "com.pelverex.recorder.service.PERMISSION_DENIED"
        const val ACTION_STARTED = "yesss"
        const val ACTION_STOPPED = "servicestoprec"
    }
}
