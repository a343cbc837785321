// Stand-in for the StartApp ad SDK (served by no registry): it shows no ad.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
