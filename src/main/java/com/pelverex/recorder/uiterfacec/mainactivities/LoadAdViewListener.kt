/*
 * Receives Facebook Audience Network ad callbacks and ignores every one, so errors, loads, clicks
 * and impressions do nothing.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener

class LoadAdViewListener : AdListener {


    override fun onError(ad: Ad?, adError: AdError?) {
    }

    override fun onAdLoaded(ad: Ad?) {
    }

    override fun onAdClicked(ad: Ad?) {
    }

    override fun onLoggingImpression(ad: Ad?) {
    }

}
