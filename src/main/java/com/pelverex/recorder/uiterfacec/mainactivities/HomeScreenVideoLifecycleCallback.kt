/*
 * Google Mobile Ads video lifecycle callback whose end handler only calls the base implementation.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import com.google.android.gms.ads.VideoController

internal class HomeScreenVideoLifecycleCallback : VideoController.VideoLifecycleCallbacks() {
    override fun onVideoEnd() {
        super.onVideoEnd()
    }
}
