/*
 * Creates the low-importance "recorder" channel and builds ongoing notifications on it. A tap on
 * one opens SR_MainActivity, and its text says whether a recording runs. createChannels must run
 * before a notification built here is posted, because from Android 8 the system drops
 * notifications on a channel it does not know.
 */
package com.pelverex.recorder.notifictn

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.pelverex.recorder.R
import com.pelverex.recorder.uiterfacec.mainactivities.SR_MainActivity
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * One instance for the app, built from the Koin application.
 */
val notificationsModule = module {
    single { Notifications(androidApplication()) }
}

/** The recorder's notification channel and the foreground notification of the floating service. */
class Notifications(private val app: Application) {

    fun createChannels() {
        // Creating a channel that already exists only updates its name, so calling this again is
        // harmless.
        val channel = NotificationChannel(CHANNEL_RECORDER, app.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW)
        app.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }

    fun recorder(isRecording: Boolean): Notification {
        // The same request code and intent on every call return the same pending intent;
        // FLAG_IMMUTABLE stops others from changing it.
        val open = PendingIntent.getActivity(app, 0, Intent(app, SR_MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        return NotificationCompat.Builder(app, CHANNEL_RECORDER)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(app.getString(R.string.app_name))
            .setContentText(app.getString(if (isRecording) R.string.notification_recording else R.string.notification_ready))
            .setContentIntent(open)
            .setOngoing(true)
            .build()
    }

    companion object {
        const val CHANNEL_RECORDER = "recorder"
        const val RECORDER_ID = 1
    }
}
