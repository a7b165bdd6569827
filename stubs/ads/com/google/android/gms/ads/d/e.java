package com.google.android.gms.ads.d;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the ads SDK's mediation interstitial adapter type.
 */
public interface e {
    void a(Context context, f listener, Bundle serverParameters, a_2 targetingParameters, Bundle customEventExtras);

    void e();
}
