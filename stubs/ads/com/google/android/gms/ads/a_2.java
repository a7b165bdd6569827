package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener. The stand-in ad objects call a(int) with error 3
 * ("no fill"), as no ad server is reached.
 */
public abstract class a_2 {
    public void a(int errorCode) {
    }
}
