package com.google.android.gms.ads.d;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.d_2;

/**
 * Stand-in for the ads SDK's mediation banner adapter type.
 */
public interface c {
    void a(Context context, d listener, Bundle serverParameters, d_2 adSize, a_2 targetingParameters, Bundle customEventExtras);

    View d();
}
