/*
 * Reads the unit id from SharedPreferenceClass on every call, so a changed setting takes effect on
 * the next call. One inflated ad view replaces whatever the container held. The loader's success
 * and failure callbacks both hide the loading text, so it never stays visible after a load ends.
 */
package com.pelverex.recorder.adsModel;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pelverex.recorder.R;
import com.pelverex.recorder.SharedPreferenceClass;

/**
 * Shows the AdMob native ad stored under G_NATIVE in a container, with a loading text until the
 * load ends; a failed load leaves the container empty.
 */
public class WFSNativeAdManager {

    public void showAds(Activity activity, FrameLayout container, TextView loadingView) {
        String gNative = SharedPreferenceClass.readString(activity, SharedPreferenceClass.G_NATIVE, "");
        // An empty id is also the default when none was stored; either way no request is made and
        // the loading text is hidden.
        if (gNative.isEmpty()) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        new AdLoader.Builder(activity, gNative)
                .forNativeAd(nativeAd -> {
                    // The container is passed only so the root gets fitting layout params;
                    // attachToRoot false leaves the adding to the addView below.
                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.item_native_ad_unified, container, false);
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                    ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                    // setNativeAd comes after the asset views are registered and filled, so the ad
                    // view knows which child shows which asset.
                    adView.setNativeAd(nativeAd);
                    // Clearing first leaves only one ad in the container when showAds runs on it
                    // again.
                    container.removeAllViews();
                    container.addView(adView);
                    loadingView.setVisibility(View.GONE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        loadingView.setVisibility(View.GONE);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
