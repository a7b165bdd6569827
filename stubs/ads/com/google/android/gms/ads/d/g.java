package com.google.android.gms.ads.d;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the ads SDK's mediation native adapter type.
 */
public interface g {
    void a(Context context, h listener, Bundle serverParameters, l nativeRequest, Bundle customEventExtras);
}
