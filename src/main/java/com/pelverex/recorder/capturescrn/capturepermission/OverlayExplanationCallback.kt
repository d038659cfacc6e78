/*
 * Lets OverlayExplanationDialog hand the user's agreement back to its activity.
 */
package com.pelverex.recorder.capturescrn.capturepermission

interface OverlayExplanationCallback {
    fun onShouldAskForOverlayPermission()
}
