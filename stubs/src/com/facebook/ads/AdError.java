// Stand-in for the Meta Audience Network SDK, which the registry does not serve: ads are not rebuilt here.
// Every load reports a no-fill error through the listener it was given, on the main thread, so the app's no-ad paths run.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Has no getErrorCode or getErrorMessage, unlike the SDK's AdError.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }

    /** Posts the no-fill error for {@code ad} to {@code listener} on the main thread. */
    static void noFill(Ad ad, AdListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onError(ad, NO_FILL));
    }
}
