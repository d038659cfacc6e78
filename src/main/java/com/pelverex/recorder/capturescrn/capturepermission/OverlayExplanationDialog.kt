package com.pelverex.recorder.capturescrn.capturepermission

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.pelverex.recorder.R

/** Explains why the recorder draws over other apps; agreeing leads to the overlay permission. */
object OverlayExplanationDialog {
    /**
     * The same object supplies the dialog's context and the callback. Cancel only closes the
     * dialog.
     */
    fun <T> show(activity: T) where T : Activity, T : OverlayExplanationCallback {
        MaterialDialog(activity).show {
            title(R.string.overlay_permission_title)
            message(R.string.overlay_permission_message)
            positiveButton(R.string.allow) { activity.onShouldAskForOverlayPermission() }
            negativeButton(android.R.string.cancel)
        }
    }
}
