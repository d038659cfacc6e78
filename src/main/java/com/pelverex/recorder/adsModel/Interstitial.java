/*
 * Loads one full-screen AdMob interstitial into a static slot and shows it later, optionally
 * starting an activity once the ad is gone. loadInterstitial must run first, because it starts the
 * load and also builds the non-cancelable progress dialog that both show methods display for 700
 * ms before the ad appears. When an ad is ready and canLoadInterstitial is true, the ad is shown,
 * and the slot is cleared when the ad is dismissed or fails to show. Otherwise, or on any
 * exception, the Intent variant goes straight to intentAfterInterstitial. Nothing here reloads
 * after a show, so each further ad needs another loadInterstitial call.
 */
package com.pelverex.recorder.adsModel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.Window;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pelverex.recorder.R;
import com.pelverex.recorder.SharedPreferenceClass;

public class Interstitial {

    /**
     * Global switch checked by both show methods; while it is false, no ad is shown and the Intent
     * variant navigates at once.
     */
    public static boolean canLoadInterstitial = true;
    /**
     * Created in loadInterstitial. If a show method runs before that, progressDialog.show()
     * throws, and the catch block either navigates (Intent variant) or does nothing.
     */
    public static Dialog progressDialog;

    public static void loadInterstitial(final Activity activity) {
        // The ad unit ID is read from preferences on every call, so a newly stored ID takes effect
        // on the next load.
        loadAdMobInterstitial(activity, SharedPreferenceClass.readString(activity, SharedPreferenceClass.G_INTERSTITAL, ""));

        progressDialog = new Dialog(activity, R.style.RoundedCornersDialog);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.dialog_showingad);
    }

    public static void showInterstitial(Activity activity, Intent intent) {
        showAdMobInterstitial(intent, activity);
    }

    public static void showInterstitialActivity(Activity activity) {
        showAdMobInterstitial(activity);
    }

    /**
     * Null whenever no ad is ready: before a load completes, after a failed load, and after the ad
     * is dismissed or fails to show.
     */
    public static InterstitialAd adMobInterstitial;


    private static void loadAdMobInterstitial(final Activity activity, String ad_mob_interstitial_id) {
        // Clearing the slot first means that a show call made while this load is pending skips the
        // ad instead of showing the previous one.
        adMobInterstitial = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, ad_mob_interstitial_id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                adMobInterstitial = interstitialAd;
                super.onAdLoaded(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                adMobInterstitial = null;
                super.onAdFailedToLoad(loadAdError);
            }
        });

    }


    public static void showAdMobInterstitial(final Intent intent, final Activity activity) {
        try {
            if (adMobInterstitial != null && canLoadInterstitial) {
                progressDialog.show();
                // new Handler() binds to the calling thread's looper, so this method must be
                // called from a thread that has one, normally the UI thread. The 700 ms delay
                // keeps the progress dialog on screen briefly before the ad covers it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        adMobInterstitial.show(activity);
                        progressDialog.dismiss();
                    }
                }, 700);
                // The callback is attached right after the runnable is posted, so it is in place
                // before the delayed show runs. Navigation then happens only when the ad closes or
                // fails to show, not immediately.
                adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        intentAfterInterstitial(intent, activity);
                        adMobInterstitial = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        intentAfterInterstitial(intent, activity);
                        adMobInterstitial = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });
                if (adMobInterstitial == null) {
                    intentAfterInterstitial(intent, activity);
                }
            } else {
                intentAfterInterstitial(intent, activity);
            }
        } catch (Exception e) {
            // Any exception, such as progressDialog still being null, still moves the user on, so
            // an ad problem does not stop navigation.
            intentAfterInterstitial(intent, activity);
            e.printStackTrace();
        }
    }


    /**
     * Follows the same flow without navigation. After the ad closes, the user stays on the current
     * activity, and if no ad is ready nothing happens.
     */
    public static void showAdMobInterstitial(final Activity activity) {
        try {
            if (adMobInterstitial != null && canLoadInterstitial) {
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        adMobInterstitial.show(activity);
                        progressDialog.dismiss();
                    }
                }, 700);
                adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        adMobInterstitial = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        adMobInterstitial = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void intentAfterInterstitial(Intent intent, Activity activity) {
        // The dialog can still be up if the ad fails to show before the delayed runnable dismisses
        // it, so it is closed here first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A null intent only dismisses the dialog; otherwise the activity is started for a result
        // with request code 1001.
        if (intent != null)
            activity.startActivityForResult(intent, 1001);
    }


}
