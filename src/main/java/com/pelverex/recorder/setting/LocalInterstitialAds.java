/*
 * Holds an interstitial ad, a log tag and an AdInterface listener.
 */
package com.pelverex.recorder.setting;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class LocalInterstitialAds {

    private InterstitialAd admobInterstitialAd;
    private String TAG = "LocalInterstitialAds";
    AdInterface adInterface;

}
