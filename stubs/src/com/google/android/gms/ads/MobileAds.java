// Stand-in for the Google Mobile Ads SDK (AdMob), which the registry does not serve: ads are not rebuilt here.
// Every load reports a no-fill error through the listener it was given, on the main thread, so the app's no-ad paths run.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes with an empty status; the SDK's status maps each adapter's state.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    /** Posts a no-fill error to the main thread, as the SDK reports a failed load. */
    static void noFill(AdListenerCall call) {
        new Handler(Looper.getMainLooper()).post(() -> call.failed(new LoadAdError("No fill.")));
    }

    interface AdListenerCall {
        void failed(LoadAdError error);
    }
}
