package com.google.android.gms.ads.b;

import java.util.List;

/**
 * Stand-in for the ads SDK's native app-install ad: headline, images, body, icon, call to
 * action, star rating, store and price, and the listener type a for its loading.
 */
public abstract class d extends f {
    public interface a {
        void a(d ad);
    }

    public abstract CharSequence b();

    public abstract List<f.a> c();

    public abstract CharSequence d();

    public abstract f.a e();

    public abstract CharSequence f();

    public abstract Double g();

    public abstract CharSequence h();

    public abstract CharSequence i();
}
