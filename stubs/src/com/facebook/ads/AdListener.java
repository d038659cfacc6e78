// Stand-in for the Meta Audience Network SDK, which the registry does not serve: ads are not rebuilt here.
// Every load reports a no-fill error through the listener it was given, on the main thread, so the app's no-ad paths run.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
