/*
 * Logs a failed Google Mobile Ads load to the error log under the tag "Ads ", including the error
 * message.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

internal class HomeScreenAdLoadListener :
    AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.e("Ads ", "NativeAd onAdFailedToLoad: " + adError.message)
    }
}
