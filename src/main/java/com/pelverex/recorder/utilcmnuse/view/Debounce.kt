package com.pelverex.recorder.utilcmnuse.view

import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar

private const val DEBOUNCE_MILLIS = 500L

/** Runs the block for a tap, but not again for a second tap on the same target within half a second. */
private class Debouncer {
    /**
     * Starts half a second in the past so the very first tap is accepted, even just after boot.
     */
    private var last = -DEBOUNCE_MILLIS

    fun accept(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Taps 499 ms apart: the second is dropped. A dropped tap does not restart the window.
        if (now - last < DEBOUNCE_MILLIS) return false
        last = now
        return true
    }
}

fun View.onDebouncedClick(block: (View) -> Unit) {
    // Each target gets its own debouncer, so taps on different views never block each other.
    val debouncer = Debouncer()
    setOnClickListener { if (debouncer.accept()) block(it) }
}

fun Toolbar.setOnMenuItemDebouncedClickListener(block: (MenuItem) -> Unit) {
    val debouncer = Debouncer()
    setOnMenuItemClickListener {
        if (debouncer.accept()) block(it)
        // The tap counts as handled even when it is dropped.
        true
    }
}
