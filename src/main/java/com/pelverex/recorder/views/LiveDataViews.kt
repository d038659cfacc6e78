/*
 * Mirrors LiveData values onto a TextView while the owner is active: a drawable id as the top
 * icon, a string resource id as text, and a flag as the enabled state.
 */
package com.pelverex.recorder.views

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Shows each drawable the LiveData holds above the view's text. */
fun LiveData<Int>.asIcon(owner: LifecycleOwner, view: TextView) =
    observe(owner) { view.setCompoundDrawablesWithIntrinsicBounds(0, it, 0, 0) }

fun LiveData<Int>.asText(owner: LifecycleOwner, view: TextView) = observe(owner) { view.setText(it) }

fun LiveData<Boolean>.asEnabled(owner: LifecycleOwner, view: TextView) = observe(owner) { view.isEnabled = it }
