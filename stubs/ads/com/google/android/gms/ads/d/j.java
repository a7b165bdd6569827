package com.google.android.gms.ads.d;

import com.google.android.gms.ads.b.f;

/**
 * Stand-in for the ads SDK's app-install ad mapper: icon, star rating, store and price beside
 * the shared fields.
 */
public class j extends i {
    public f.a icon;
    public double starRating;
    public String store;
    public String price;

    public void a(f.a icon) {
        this.icon = icon;
    }

    public void a(double starRating) {
        this.starRating = starRating;
    }

    public void d(String store) {
        this.store = store;
    }

    public void e(String price) {
        this.price = price;
    }
}
