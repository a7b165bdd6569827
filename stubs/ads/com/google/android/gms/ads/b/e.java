package com.google.android.gms.ads.b;

import java.util.List;

/**
 * Stand-in for the ads SDK's native content ad: headline, images, body, logo, call to action and
 * advertiser, and the listener type a for its loading.
 */
public abstract class e extends f {
    public interface a {
        void a(e ad);
    }

    public abstract CharSequence b();

    public abstract List<f.a> c();

    public abstract CharSequence d();

    public abstract f.a e();

    public abstract CharSequence f();

    public abstract CharSequence g();
}
