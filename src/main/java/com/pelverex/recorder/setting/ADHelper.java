/*
 * Keeps AdMob ad unit ids in static fields, persists and reloads them through PowerPreference's
 * default file, and shows an adaptive banner inside a given LinearLayout. setData assigns fixed
 * ids and writes them to preferences, and getData reads them back. showAdMobBanner uses whatever
 * AMBanner holds when it is called, so setData or getData must run first for an ad to be
 * requested. dpFromPx and pxFromDp convert between pixels and density-independent pixels using the
 * display density.
 */
package com.pelverex.recorder.setting;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.preference.PowerPreference;

public class ADHelper {
    public static String AMInterstitial = "";
    public static String AMReward = "";
    public static String nativeid = "";
    public static String AMAppOpen = "";
    public static String AMBanner = "";
    public static String AMNative = "";
    public static float dpFromPx(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
    public static float pxFromDp(Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static AdSize getAdSize(Activity activity) {
        // Ad width in dp, taken from the full screen width.
        float density = activity.getResources().getDisplayMetrics().density;

        float adWidthPixels = activity.getResources().getDisplayMetrics().widthPixels;

        // Width in dp is the screen width in pixels divided by density, truncated: for example,
        // 1080 px at density 2.75 gives 392.7, so 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
    public static void showAdMobBanner(final Activity activity, final LinearLayout adViewLayout) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The container is shown only once an ad arrives.
                    adViewLayout.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Removing the AdView on failure leaves the container with no children.
                    adViewLayout.removeAllViews();
                    super.onAdFailedToLoad(loadAdError);
                }
            };
            AdView mAdView = new AdView(activity);


            AdSize adSize = getAdSize(activity);
            mAdView.setAdSize(adSize);
            mAdView.setAdUnitId(AMBanner);
            adViewLayout.addView(mAdView);
            // An empty id, as before setData or getData has run, skips the request. After getData
            // with a missing key the id is "NA", which is not empty, so a request is still made.
            if (!mAdView.getAdUnitId().equals("")) {
                mAdView.loadAd(adRequest);
            }
            mAdView.setAdListener(adListener);
            // AdSize height is in dp, so it is scaled to pixels; for example, 50 dp at density 3
            // reserves 150 px.
            adViewLayout.setMinimumHeight((int) pxFromDp(activity, adSize.getHeight()));
        } catch (Exception e) {

            // Any exception from building or loading the banner is only logged, leaving the layout
            // as far as it got.
            e.printStackTrace();
        }
    }
    public static void getData(Context context){
        try{
            // Each key falls back to "NA" when it is absent from the preference file.
            AMBanner = PowerPreference.getDefaultFile().getString("AMBanner","NA");
            AMInterstitial = PowerPreference.getDefaultFile().getString("AMInterstitial","NA");
            AMNative = PowerPreference.getDefaultFile().getString("AMNative","NA");
            AMReward = PowerPreference.getDefaultFile().getString("AMReward","NA");
            AMAppOpen = PowerPreference.getDefaultFile().getString("AMAppOpen","NA");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void setData(Context context){
        try{
            AMBanner     = "ca-app-pub-3940256099942544/6300978111";
            AMInterstitial="ca-app-pub-3940256099942544/1033173712";
            AMNative     = "ca-app-pub-3940256099942544/2247696110";
            AMAppOpen    = "ca-app-pub-3940256099942544/3419835294";


            PowerPreference.getDefaultFile().setString("AMBanner",AMBanner);
            PowerPreference.getDefaultFile().setString("AMInterstitial",AMInterstitial);
            PowerPreference.getDefaultFile().setString("AMNative",AMNative);
            PowerPreference.getDefaultFile().setString("AMReward",AMReward);
            PowerPreference.getDefaultFile().setString("AMAppOpen",AMAppOpen);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
