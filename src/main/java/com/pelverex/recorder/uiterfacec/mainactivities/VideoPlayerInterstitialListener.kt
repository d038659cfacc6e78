/*
 * Takes HomeScreen to VideoPlayerAllFormate once an interstitial attempt finishes. Loading closes
 * the waiting dialog and then either displays the ad or navigates. Dismissal and errors close the
 * dialog and navigate. Each navigation resets HomeScreen.clickcount to 0, and all state lives in
 * HomeScreen's adDialog, clickcount and mInterstitialAd fields.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import android.content.Intent

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.VideoPlayerAllFormate

class VideoPlayerInterstitialListener(private val homeScreen: HomeScreen) : InterstitialAdListener {
    override fun onInterstitialDisplayed(ad: Ad) {
    }

    override fun onInterstitialDismissed(ad: Ad) {
        homeScreen.adDialog!!.dismiss()
        homeScreen.clickcount = 0
        val intent = Intent(homeScreen, VideoPlayerAllFormate::class.java)
        homeScreen.startActivity(intent)
    }

    /**
     * A load or display failure still takes the user to VideoPlayerAllFormate, just without an ad,
     * so the button press is never lost.
     */
    override fun onError(ad: Ad, adError: AdError) {
        homeScreen.adDialog!!.dismiss()
        homeScreen.clickcount = 0
        val intent = Intent(homeScreen, VideoPlayerAllFormate::class.java)
        homeScreen.startActivity(intent)
    }

    override fun onAdLoaded(ad: Ad) {
        if (homeScreen.adDialog != null && homeScreen.adDialog!!.isShowing) {
            homeScreen.adDialog!!.dismiss()
            homeScreen.clickcount = 0
        }
        if (homeScreen.mInterstitialAd != null && homeScreen.mInterstitialAd!!.isAdLoaded && !homeScreen.mInterstitialAd!!.isAdInvalidated) {
            homeScreen.mInterstitialAd!!.show()
        } else {
            homeScreen.clickcount = 0
            val intent = Intent(homeScreen, VideoPlayerAllFormate::class.java)
            homeScreen.startActivity(intent)
        }
    }

    override fun onAdClicked(ad: Ad) {
    }

    override fun onLoggingImpression(ad: Ad) {
    }

}
