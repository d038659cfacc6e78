package com.pelverex.recorder.adsModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelverex.recorder.SharedPreferenceClass;

public class BannerAdManager {

    static SharedPreferences mShare;
    static String gBanner;


    /**
     * Reads the banner unit id from preferences on every call and falls back to an empty string,
     * so the banner is always rebuilt from the current stored id.
     */
    public static void showBannerAds(final Context context, LinearLayout mAdViewLayout) {
        gBanner = SharedPreferenceClass.readString(context, SharedPreferenceClass.G_BANNER, "");

        // Create a new ad view.
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(gBanner);

        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Start loading the ad in the background.
        adView.loadAd(adRequestBuilder.build());

        // Add the AdView to the LinearLayout.
        mAdViewLayout.removeAllViews();
        mAdViewLayout.addView(adView);
        mAdViewLayout.setGravity(Gravity.CENTER);


    }
}
