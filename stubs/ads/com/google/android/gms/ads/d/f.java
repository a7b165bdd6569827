package com.google.android.gms.ads.d;

/**
 * Stand-in for the ads SDK's mediation interstitial listener: the adapter's load failure (with
 * its error code) and its other interstitial events.
 */
public interface f {
    void a(e adapter);

    void a(e adapter, int errorCode);

    void b(e adapter);

    void c(e adapter);

    void d(e adapter);

    void e(e adapter);
}
