package com.pelverex.recorder.uiterfacec.mainactivities

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener

/**
 * Every callback is left empty, so loading, clicking, impressions and errors on this ad have no
 * effect on the screen that attaches it.
 */
class LoadAdViewListener : AdListener {


    override fun onError(p0: Ad?, p1: AdError?) {
    }

    override fun onAdLoaded(p0: Ad?) {
    }

    override fun onAdClicked(p0: Ad?) {
    }

    override fun onLoggingImpression(p0: Ad?) {
    }

}
