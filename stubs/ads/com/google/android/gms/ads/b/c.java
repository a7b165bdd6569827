package com.google.android.gms.ads.b;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads SDK's native ad view: it keeps the native ad bound to it.
 */
public class c extends FrameLayout {
    f nativeAd;

    public c(Context context) {
        super(context);
    }

    /**
     * This only stores the ad, whereas the SDK's view also registers the ad.
     */
    public void setNativeAd(f nativeAd) {
        this.nativeAd = nativeAd;
    }
}
