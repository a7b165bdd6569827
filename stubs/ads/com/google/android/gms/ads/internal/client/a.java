package com.google.android.gms.ads.internal.client;

/**
 * Stand-in for the ads SDK's ad click listener type that a_2's forwarders implement.
 */
public interface a {
}
