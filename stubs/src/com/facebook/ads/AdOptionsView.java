// Stand-in for the Meta Audience Network SDK, which the registry does not serve: ads are not rebuilt here.
// Every load reports a no-fill error through the listener it was given, on the main thread, so the app's no-ad paths run.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty view that takes no room. */
public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAd ad, NativeAdLayout layout) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 0 by 0 here; the SDK's view shows the AdChoices icon.
        setMeasuredDimension(0, 0);
    }
}
