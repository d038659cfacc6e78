package com.pelverex.recorder.uiterfacec.mainactivities.voiceRecorder

import android.os.Handler
import android.os.Looper

/** Counts time in steps of tickMillis on the main thread. */
class ClockTimer(private val tickMillis: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var tick: Runnable? = null

    /** Counts from now; when the limit in seconds is reached the block runs once and the count ends. */
    fun setLimit(seconds: Int, onLimitReached: () -> Unit) {
        // A new limit cancels the pending tick of the previous one, so only one count runs at a
        // time.
        tick?.let(handler::removeCallbacks)
        var elapsed = 0L
        tick = object : Runnable {
            override fun run() {
                elapsed += tickMillis
                // With tickMillis 1000 and 3 seconds, the block runs on the third tick. A limit of
                // 0 still waits one tick.
                if (elapsed >= seconds * 1000L) onLimitReached() else handler.postDelayed(this, tickMillis)
            }
        }.also { handler.postDelayed(it, tickMillis) }
    }
}
