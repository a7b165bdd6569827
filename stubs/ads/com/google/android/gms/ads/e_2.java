package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner view. There is no ad server: a load reports "no fill"
 * (error 3) to its listener and the view stays empty.
 */
public class e_2 extends View {
    d_2 adSize;
    String adUnitId;
    a_2 listener;

    public e_2(Context context) {
        super(context);
    }

    public void setAdSize(d_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        if (listener != null) {
            listener.a(3);
        }
    }

    /**
     * Destroy: the view no longer reports to its listener.
     */
    public void a() {
        listener = null;
    }

    /**
     * Pause and resume: nothing is loading, so there is nothing to stop or restart.
     */
    public void b() {
    }

    public void c() {
    }
}
