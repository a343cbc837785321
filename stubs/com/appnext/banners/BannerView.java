// Stand-in for the Appnext ad SDK (served by no registry): no ad is ever filled.
package com.appnext.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.appnext.core.AppnextError;

/** Every load reports a no-fill error to the listener, on the main thread. */
public class BannerView extends FrameLayout {

    private BannerListener listener;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored here, while the Appnext SDK uses it to fetch a banner.
     */
    public void loadAd(BannerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new AppnextError(AppnextError.NO_ADS));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
