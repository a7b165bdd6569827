package com.google.android.gms.ads.b;

/**
 * Stand-in for the ads SDK's native ad base type, with its image type a.
 */
public abstract class f {
    public abstract static class a {
    }
}
