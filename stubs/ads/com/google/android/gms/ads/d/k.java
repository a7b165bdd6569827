package com.google.android.gms.ads.d;

import com.google.android.gms.ads.b.f;

/**
 * Stand-in for the ads SDK's content ad mapper: logo and advertiser beside the shared fields.
 */
public class k extends i {
    public f.a logo;
    public String advertiser;

    public void a(f.a logo) {
        this.logo = logo;
    }

    public void d(String advertiser) {
        this.advertiser = advertiser;
    }
}
