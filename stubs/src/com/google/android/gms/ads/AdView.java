// Stand-in for the Google Mobile Ads SDK (AdMob), which the registry does not serve: ads are not rebuilt here.
// Every load reports a no-fill error through the listener it was given, on the main thread, so the app's no-ad paths run.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty view that takes no room: the banner never fills. */
public class AdView extends View {
    private String adUnitId = "";
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * The size is dropped here; the SDK keeps it for getAdSize.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.noFill(error -> {
            if (listener != null) listener.onAdFailedToLoad(error);
        });
    }
}
