package com.google.android.gms.c;

/**
 * Stand-in for the ads SDK's marker annotation on a_2.
 */
public @interface fq {
}
