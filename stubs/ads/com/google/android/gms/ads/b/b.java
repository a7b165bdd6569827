package com.google.android.gms.ads.b;

/**
 * Stand-in for the ads SDK's native ad options that a native request may carry.
 */
public class b {
}
