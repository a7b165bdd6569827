package com.google.android.gms.ads.d;

import com.google.android.gms.ads.b.b;

/**
 * Stand-in for the ads SDK's native mediation request: its options and whether app-install and
 * content ads are wanted.
 */
public interface l extends a_2 {
    b g();

    boolean h();

    boolean i();
}
