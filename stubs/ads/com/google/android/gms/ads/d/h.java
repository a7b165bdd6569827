package com.google.android.gms.ads.d;

/**
 * Stand-in for the ads SDK's mediation native listener: a loaded ad's mapper, the load failure
 * (with its error code) and the other native events.
 */
public interface h {
    void a(g adapter);

    void a(g adapter, int errorCode);

    void a(g adapter, i mapper);

    void b(g adapter);

    void c(g adapter);

    void d(g adapter);
}
