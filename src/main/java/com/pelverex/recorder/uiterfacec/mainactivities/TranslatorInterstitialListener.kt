/*
 * Routes HomeScreen to TranslatorActivity after an interstitial attempt. onAdLoaded either shows
 * the ad held in HomeScreen.mInterstitialAd or navigates at once. onInterstitialDismissed and
 * onError close adDialog, reset clickcount to 0 and start TranslatorActivity. Navigation happens
 * exactly once per ending: after the ad closes, on failure, or when the ad is unusable.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import android.content.Intent

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.pelverex.recorder.uiterfacec.mainactivities.translator.TranslatorActivity

class TranslatorInterstitialListener(private val homeScreen: HomeScreen) : InterstitialAdListener {
    override fun onInterstitialDisplayed(ad: Ad) {
    }

    override fun onInterstitialDismissed(ad: Ad) {
        // This runs only after a shown ad is closed by the user, so TranslatorActivity starts once
        // the ad is gone, not while it is displayed.
        homeScreen.adDialog!!.dismiss()
        homeScreen.clickcount = 0
        val intent = Intent(homeScreen, TranslatorActivity::class.java)
        homeScreen.startActivity(intent)
    }

    override fun onError(ad: Ad, adError: AdError) {
        homeScreen.adDialog!!.dismiss()
        homeScreen.clickcount = 0
        val intent = Intent(homeScreen, TranslatorActivity::class.java)
        homeScreen.startActivity(intent)
    }

    override fun onAdLoaded(ad: Ad) {
        if (homeScreen.adDialog != null && homeScreen.adDialog!!.isShowing) {
            homeScreen.adDialog!!.dismiss()
            homeScreen.clickcount = 0
        }
        if (homeScreen.mInterstitialAd != null && homeScreen.mInterstitialAd!!.isAdLoaded  && !homeScreen.mInterstitialAd!!.isAdInvalidated) {
            homeScreen.mInterstitialAd!!.show()
        } else {
            homeScreen.clickcount = 0
            val intent = Intent(homeScreen, TranslatorActivity::class.java)
            homeScreen.startActivity(intent)
        }
    }

    override fun onAdClicked(ad: Ad) {
    }

    override fun onLoggingImpression(ad: Ad) {
    }
}
