/*
 * Moves HomeScreen on to SR_MainActivity after an interstitial attempt. A valid loaded ad is
 * shown, and the move happens when it is closed. An error, or an ad that is not ready, moves on at
 * once. The dialog and clickcount are cleared on the same paths, with HomeScreen's fields as the
 * state shared with the caller.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import android.content.Intent

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener

class SrMainInterstitialListener(private val homeScreen: HomeScreen) : InterstitialAdListener {
    override fun onInterstitialDisplayed(ad: Ad) {
    }

    override fun onInterstitialDismissed(ad: Ad) {
        homeScreen.adDialog!!.dismiss()
        homeScreen.clickcount = 0
        val intent = Intent(homeScreen, SR_MainActivity::class.java)
        homeScreen.startActivity(intent)
    }

    override fun onError(ad: Ad, adError: AdError) {
        homeScreen.adDialog!!.dismiss()
        homeScreen.clickcount = 0
        val intent = Intent(homeScreen, SR_MainActivity::class.java)
        homeScreen.startActivity(intent)

    }

    override fun onAdLoaded(ad: Ad) {
        if (homeScreen.adDialog != null && homeScreen.adDialog!!.isShowing) {
            homeScreen.adDialog!!.dismiss()
            homeScreen.clickcount = 0
        }
        // This checks HomeScreen.mInterstitialAd, not the ad parameter. A loaded ad that the SDK
        // has since invalidated is skipped, and the user goes directly to SR_MainActivity.
        if (homeScreen.mInterstitialAd != null && homeScreen.mInterstitialAd!!.isAdLoaded && !homeScreen.mInterstitialAd!!.isAdInvalidated) {
            homeScreen.mInterstitialAd!!.show()
        } else {
            homeScreen.clickcount = 0
            val intent = Intent(homeScreen, SR_MainActivity::class.java)
            homeScreen.startActivity(intent)
        }

    }

    override fun onAdClicked(ad: Ad) {

    }

    override fun onLoggingImpression(ad: Ad) {
    }
}
