package com.google.android.gms.ads.d;

/**
 * Stand-in for the ads SDK's mediation banner listener: the adapter's load failure (with its
 * error code) and its other banner events.
 */
public interface d {
    void a(c adapter);

    void a(c adapter, int errorCode);

    void b(c adapter);

    void c(c adapter);

    void d(c adapter);

    void e(c adapter);
}
