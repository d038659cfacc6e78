/*
 * Keeps one AdMob interstitial in static state for a single activity and reports its outcome
 * through a Listener. Interstitial(activity, listener) must be called first, because it stores
 * both values and starts LoadAds, which the other methods rely on. isLoaded tells whether an ad is
 * ready. showAds displays the ad and tells the listener when it is dismissed, or calls
 * onAdFailedToLoad when loading or showing fails. A successful load is not reported, so callers
 * poll isLoaded.
 */
package com.pelverex.recorder.adsModel;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pelverex.recorder.SharedPreferenceClass;

public class InterstitialAdManager {


    private static InterstitialAd mInterstitialAd;
    static SharedPreferences mShare;
    static String gInterstitial;

    /**
     * Shared by all callers; each Interstitial call replaces the previous activity and listener.
     */
    private static Listener listener;
    private static Activity mcontext;


    public static void Interstitial(Activity context, Listener mlistener) {

        mcontext = context;
        listener = mlistener;

        LoadAds();
    }


    public static void LoadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Read on every load, so a newly stored ad unit ID is used by the next LoadAds call.
        gInterstitial = SharedPreferenceClass.readString(mcontext, SharedPreferenceClass.G_INTERSTITAL, "");
        InterstitialAd.load(mcontext, gInterstitial, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // No listener call on success; readiness is visible only through isLoaded.
                mInterstitialAd = interstitialAd;
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
                // Needs a listener set by Interstitial; if a load started without one fails, this
                // call throws.
                listener.onAdFailedToLoad();
            }
        });

    }

    public static boolean isLoaded() {

        if (mInterstitialAd != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing, and notifies no one, when no ad is loaded. After the ad closes, the slot is
     * cleared and not refilled, so call LoadAds again for another ad.
     */
    public static void showAds() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    mInterstitialAd = null;
                    listener.onAdDismissed();

                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    mInterstitialAd = null;
                    // A failure to show is reported through the same onAdFailedToLoad callback as
                    // a failure to load.
                    listener.onAdFailedToLoad();
                }
                @Override
                public void onAdShowedFullScreenContent() {
                }
            });
            if (mInterstitialAd != null) {
                mInterstitialAd.show(mcontext);
            }
        }
    }


    public interface Listener {
        void onAdDismissed();

        void onAdFailedToLoad();
    }
}
