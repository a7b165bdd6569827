package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's interstitial. There is no ad server: a load reports "no fill"
 * (error 3) to its listener, and show does nothing as no ad is ever loaded.
 */
public class f_2 {
    final Context context;
    String adUnitId;
    a_2 listener;

    public f_2(Context context) {
        this.context = context;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        if (listener != null) {
            listener.a(3);
        }
    }

    public void b() {
    }
}
