/*
 * Handles Audience Network interstitial events for HomeScreen. Each handler closes the screen's ad
 * dialog, resets its click counter and opens the music player. When the ad loads and can be shown,
 * opening the player waits until the user dismisses the ad.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import android.content.Intent
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.pelverex.recorder.uiterfacec.mainactivities.musicplayer.MusicPlayerMainActivity

internal class HomeScreenInterstitialAdListener(private val screen: HomeScreen) :
    InterstitialAdListener {


    override fun onInterstitialDismissed(ad: Ad) {
        // adDialog must already be set, because the non-null assertion throws if it is null.
        screen.adDialog!!.dismiss()
        screen.clickcount = 0
        val intent = Intent(screen, MusicPlayerMainActivity::class.java)
        screen.startActivity(intent)

    }

    override fun onError(ad: Ad, adError: AdError) {
        screen.adDialog!!.dismiss()
        screen.clickcount = 0
        val i = Intent(screen, MusicPlayerMainActivity::class.java)
        screen.startActivity(i)
    }

    override fun onAdLoaded(ad: Ad) {
        // The dialog may already be gone, so it is dismissed only when it exists and is showing.
        if (screen.adDialog != null) {
            if (screen.adDialog!!.isShowing()) {
                screen.adDialog!!.dismiss()
                screen.clickcount = 0
            }
        }
        // The ad is shown only if it is loaded and still valid. Otherwise the listener opens the
        // player directly.
        if (screen.mInterstitialAd != null && screen.mInterstitialAd!!.isAdLoaded && !screen.mInterstitialAd!!.isAdInvalidated) {
            screen.mInterstitialAd!!.show()
        } else {
            screen.clickcount = 0
            val i = Intent(screen, MusicPlayerMainActivity::class.java)
            screen.startActivity(i)
        }
    }


    override fun onAdClicked(ad: Ad) {

    }

    override fun onLoggingImpression(ad: Ad) {

    }
    override fun onInterstitialDisplayed(ad: Ad) {

    }

}
