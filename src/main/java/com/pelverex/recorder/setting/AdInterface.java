/*
 * Ad lifecycle callbacks, plus a query for whether the ad loaded.
 */
package com.pelverex.recorder.setting;

public interface AdInterface {
    void onAdError();
    void adOpened();
    void adClosed();
    void onAdLoaded();
    void adShown();
    boolean isAdLoaded();
}
