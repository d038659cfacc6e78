/*
 * Opens PhotoEditer from HomeScreen after an interstitial attempt. An ad that loads and is still
 * valid is shown first, and navigation waits for it to be dismissed. A load error, or an ad that
 * cannot be shown, goes straight to PhotoEditer. Every path that navigates also resets
 * HomeScreen.clickcount to 0.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import android.content.Intent

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.pelverex.recorder.uiterfacec.mainactivities.photoediter.PhotoEditer

class PhotoEditerInterstitialListener(private val homeScreen: HomeScreen) : InterstitialAdListener {
    override fun onInterstitialDisplayed(ad: Ad) {
    }

    override fun onInterstitialDismissed(ad: Ad) {
        homeScreen.adDialog!!.dismiss()
        homeScreen.clickcount = 0
        val intent = Intent(homeScreen, PhotoEditer::class.java)
        homeScreen.startActivity(intent)
    }

    override fun onError(ad: Ad, adError: AdError) {
        homeScreen.adDialog!!.dismiss()
        homeScreen.clickcount = 0
        val intent = Intent(homeScreen, PhotoEditer::class.java)
        homeScreen.startActivity(intent)
    }

    override fun onAdLoaded(ad: Ad) {
        // The waiting dialog is closed only if it is still up, so it does not sit over the ad or
        // PhotoEditer. The later dismiss in onInterstitialDismissed does nothing on a Dialog that
        // is already closed.
        if (homeScreen.adDialog != null && homeScreen.adDialog!!.isShowing) {
            homeScreen.adDialog!!.dismiss()
            homeScreen.clickcount = 0
        }
        if (homeScreen.mInterstitialAd != null && homeScreen.mInterstitialAd!!.isAdLoaded && !homeScreen.mInterstitialAd!!.isAdInvalidated) {
            homeScreen.mInterstitialAd!!.show()
        } else {
            homeScreen.clickcount = 0
            val intent = Intent(homeScreen, PhotoEditer::class.java)
            homeScreen.startActivity(intent)
        }
    }

    override fun onAdClicked(ad: Ad) {
    }

    override fun onLoggingImpression(ad: Ad) {
    }

}
