/*
 * Context and String shorthands: a short toast from a string resource id, and a string parsed as a
 * Uri.
 */
package com.pelverex.recorder.utilcmnuse.forwords

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.annotation.StringRes

fun Context.toast(@StringRes message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun String.toUri(): Uri = Uri.parse(this)
