// Stand-in for the Appnext ad SDK (served by no registry): no ad is ever filled.
package com.appnext.ads.interstitial;

import android.content.Context;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class Interstitial {

    public Interstitial(Context context, String placementId) {
    }

    /**
     * Empty here, unlike the Appnext SDK, which starts fetching an ad for the placement.
     */
    public void loadAd() {
    }

    /** Never true: no ad loads, so the callbacks below are never called. */
    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
    }

    public void setOnAdErrorCallback(OnAdError callback) {
    }
}
