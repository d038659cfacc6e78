/*
 * Sends the user from HomeScreen to MyRecordings once an interstitial attempt ends, whether the ad
 * is closed, fails or cannot be shown. Each of those paths resets HomeScreen.clickcount to 0 and
 * starts MyRecordings with a "type" extra. The listener reads HomeScreen's adDialog and
 * mInterstitialAd rather than the ad it is handed, so it should be registered on the ad held in
 * mInterstitialAd.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import android.content.Intent

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.pelverex.recorder.uiterfacec.mainactivities.myrecording.MyRecordings

class MyRecordingsInterstitialListener(private val homeScreen: HomeScreen) : InterstitialAdListener {
    override fun onInterstitialDisplayed(ad: Ad) {
    }

    override fun onInterstitialDismissed(ad: Ad) {
        homeScreen.adDialog!!.dismiss()
        homeScreen.clickcount = 0
        val intent = Intent(homeScreen, MyRecordings::class.java)
        // The same empty "type" extra is set on all three navigation paths in this listener.
        intent.putExtra("type", "")
        homeScreen.startActivity(intent)
    }

    override fun onError(ad: Ad, adError: AdError) {
        homeScreen.adDialog!!.dismiss()
        homeScreen.clickcount = 0
        val intent = Intent(homeScreen, MyRecordings::class.java)
        intent.putExtra("type", "")
        homeScreen.startActivity(intent)
    }

    override fun onAdLoaded(ad: Ad) {
        if (homeScreen.adDialog != null && homeScreen.adDialog!!.isShowing) {
            homeScreen.adDialog!!.dismiss()
            homeScreen.clickcount = 0
        }
        // The ad is shown only when the SDK reports it loaded and not invalidated. Otherwise the
        // user goes straight to MyRecordings and is not left without a screen.
        if (homeScreen.mInterstitialAd != null && homeScreen.mInterstitialAd!!.isAdLoaded && !homeScreen.mInterstitialAd!!.isAdInvalidated) {
            homeScreen.mInterstitialAd!!.show()
        } else {
            homeScreen.clickcount = 0
            val intent = Intent(homeScreen, MyRecordings::class.java)
            intent.putExtra("type", "")
            homeScreen.startActivity(intent)
        }
    }

    override fun onAdClicked(ad: Ad) {
    }

    override fun onLoggingImpression(ad: Ad) {
    }

}
