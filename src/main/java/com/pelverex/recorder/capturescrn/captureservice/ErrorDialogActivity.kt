/*
 * show starts this activity from any context and passes the exception's message as an extra, or
 * its toString when the message is null. onCreate puts that text in a dialog and finishes the
 * activity when the dialog goes away.
 */
package com.pelverex.recorder.capturescrn.captureservice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.pelverex.recorder.R

/** Shows a recording failure over whatever is in front, then closes. */
class ErrorDialogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MaterialDialog(this).show {
            title(R.string.error_title)
            message(text = intent.getStringExtra(EXTRA_MESSAGE))
            positiveButton(android.R.string.ok)
            onDismiss { finish() }
        }
    }

    companion object {
        private const val EXTRA_MESSAGE = "message"

        fun show(context: Context, exception: Exception) {
            // NEW_TASK lets a context that is not an activity, such as the application, start this
            // screen.
            context.startActivity(Intent(context, ErrorDialogActivity::class.java)
                .putExtra(EXTRA_MESSAGE, exception.message ?: exception.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
