package com.pelverex.recorder.lng

import android.util.Log
import timber.log.Timber

/** The app's log tree: warnings and errors go to the system log, with the stack trace of a failure. */
class FabricLng : Timber.Tree() {
    /**
     * Verbose, debug and info messages are dropped before log() is reached.
     */
    override fun isLoggable(tag: String?, priority: Int) = priority >= Log.WARN

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Timber may pass a null tag, so a fixed tag is used instead.
        Log.println(priority, tag ?: "Recorder", message)
    }
}
