/*
 * Leads HomeScreen into VoiceRecorder after an interstitial attempt. The ad is displayed only when
 * HomeScreen.mInterstitialAd is loaded and still valid, and VoiceRecorder starts when it is
 * closed. Errors and unusable ads start VoiceRecorder immediately. Every navigating path closes or
 * skips the waiting dialog and resets clickcount to 0 first.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import android.content.Intent

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.pelverex.recorder.uiterfacec.mainactivities.voiceRecorder.VoiceRecorder

class VoiceRecorderInterstitialListener(private val homeScreen: HomeScreen) : InterstitialAdListener {
    override fun onInterstitialDisplayed(ad: Ad) {
    }

    override fun onInterstitialDismissed(ad: Ad) {
        homeScreen.adDialog!!.dismiss()
        homeScreen.clickcount = 0
        val intent = Intent(homeScreen, VoiceRecorder::class.java)
        homeScreen.startActivity(intent)
    }

    override fun onError(ad: Ad, adError: AdError) {
        homeScreen.adDialog!!.dismiss()
        homeScreen.clickcount = 0
        val intent = Intent(homeScreen, VoiceRecorder::class.java)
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
            // clickcount is reset here as well, because the earlier reset is skipped when the
            // dialog was not showing.
            homeScreen.clickcount = 0
            val intent = Intent(homeScreen, VoiceRecorder::class.java)
            homeScreen.startActivity(intent)
        }
    }

    override fun onAdClicked(ad: Ad) {
    }

    override fun onLoggingImpression(ad: Ad) {
    }

}
