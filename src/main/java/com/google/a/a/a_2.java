/*
 * Bridges mediation requests to the Google Mobile Ads library. Each of the three request methods
 * builds a library object, reads the unit id from the "pubid" server parameter, attaches one of
 * the nested forwarder classes so library callbacks reach the caller's listener with this adapter
 * as source, and loads a request built from the targeting options. The two nested wrapper classes
 * copy a loaded native ad's values into the mapper types and bind the ad to a matching view.
 * Fields a, b and c each hold the object from one request method until a() drops them.
 */
package com.google.a.a;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d.k;
import com.google.android.gms.ads.d.l;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.internal.client.q;
import com.google.android.gms.c.fq;

import java.util.Date;
import java.util.Set;

@fq
public abstract class a_2 implements com.google.android.gms.ads.d.c, com.google.android.gms.ads.d.e,
        com.google.android.gms.ads.d.g {
    /**
     * Set by the request method taking a d.d listener; d(), b() and c() use it, and a() calls a()
     * on it before clearing it.
     */
    protected e_2 a;
    /**
     * Set by the request method taking a d.f listener; e() calls through it.
     */
    protected f_2 b;
    /**
     * Set by the native request method and kept only until a() clears it.
     */
    private b_2 c;

    /**
     * Receives the library's callbacks for a native request and passes each on to the h listener
     * with the outer adapter as source; a loaded ad of either native kind is first wrapped in a or
     * b, and b() is ignored.
     */
    static final class e extends com.google.android.gms.ads.a_2 implements com.google.android.gms.ads.b.d.a, com.google.android.gms.ads.b.e.a, com.google.android.gms.ads.internal.client.a {
        final a_2 a;
        final com.google.android.gms.ads.d.h b;

        public e(a_2 adapter, com.google.android.gms.ads.d.h listener) {
            this.a = adapter;
            this.b = listener;
        }

        public void a() {
            this.b.b(this.a);
        }

        public void a(int errorCode) {
            this.b.a(this.a, errorCode);
        }

        public void a(com.google.android.gms.ads.b.d ad) {
            this.b.a(this.a, new a(ad));
        }

        public void a(com.google.android.gms.ads.b.e ad) {
            this.b.a(this.a, new b(ad));
        }

        public void b() {
        }

        public void c() {
            this.b.a(this.a);
        }

        public void d() {
            this.b.c(this.a);
        }

        public void e() {
            this.b.d(this.a);
        }
    }

    /**
     * Forwards callbacks to the f listener under different names: a() to c, b() to a, c() to b,
     * d() to d, e() to e, and an error code to a(adapter, code).
     */
    static final class d extends com.google.android.gms.ads.a_2 implements com.google.android.gms.ads.internal.client.a {
        final a_2 a;
        final com.google.android.gms.ads.d.f b;

        public d(a_2 adapter, com.google.android.gms.ads.d.f listener) {
            this.a = adapter;
            this.b = listener;
        }

        public void a() {
            this.b.c(this.a);
        }

        public void a(int errorCode) {
            this.b.a(this.a, errorCode);
        }

        public void b() {
            this.b.a(this.a);
        }

        public void c() {
            this.b.b(this.a);
        }

        public void d() {
            this.b.d(this.a);
        }

        public void e() {
            this.b.e(this.a);
        }
    }

    /**
     * Same mapping as d, but to the d.d listener.
     */
    static final class c extends com.google.android.gms.ads.a_2 implements com.google.android.gms.ads.internal.client.a {
        final a_2 a;
        final com.google.android.gms.ads.d.d b;

        public c(a_2 adapter, com.google.android.gms.ads.d.d listener) {
            this.a = adapter;
            this.b = listener;
        }

        public void a() {
            this.b.c(this.a);
        }

        public void a(int errorCode) {
            this.b.a(this.a, errorCode);
        }

        public void b() {
            this.b.a(this.a);
        }

        public void c() {
            this.b.b(this.a);
        }

        public void d() {
            this.b.d(this.a);
        }

        public void e() {
            this.b.e(this.a);
        }
    }

    /**
     * Copies each value of the loaded ad into the inherited setters at construction, turning text
     * values into strings and the numeric one into a double, then sets both boolean flags true.
     */
    static class a extends com.google.android.gms.ads.d.j {
        private final com.google.android.gms.ads.b.d d;

        public a(com.google.android.gms.ads.b.d ad) {
            this.d = ad;
            a(ad.b().toString());
            a(ad.c());
            b(ad.d().toString());
            a(ad.e());
            c(ad.f().toString());
            a(ad.g().doubleValue());
            d(ad.h().toString());
            e(ad.i().toString());
            a(true);
            b(true);
        }

        /**
         * Binds the stored ad only when the view is a b.c; any other view is ignored.
         */
        public void a(View view) {
            if (view instanceof com.google.android.gms.ads.b.c) {
                ((com.google.android.gms.ads.b.c) view).setNativeAd(this.d);
            }
        }
    }

    /**
     * Same pattern as a for the other native ad kind, without the numeric value.
     */
    static class b extends k {
        private final com.google.android.gms.ads.b.e d;

        public b(com.google.android.gms.ads.b.e contentAd) {
            this.d = contentAd;
            a(contentAd.b().toString());
            a(contentAd.c());
            b(contentAd.d().toString());
            a(contentAd.e());
            c(contentAd.f().toString());
            d(contentAd.g().toString());
            a(true);
            b(true);
        }

        public void a(View view) {
            if (view instanceof com.google.android.gms.ads.b.c) {
                ((com.google.android.gms.ads.b.c) view).setNativeAd(this.d);
            }
        }
    }

    /**
     * Subclasses supply the extras bundle attached to every request, given the custom event extras
     * and the server parameters.
     */
    protected abstract Bundle a(Bundle extras, Bundle serverParameters);

    b_2.a a(Context context, String adUnitID) {
        return new b_2.a(context, adUnitID);
    }


    // builds the ad request from the mediation targeting options
    c_2 a(Context context, com.google.android.gms.ads.d.a_2 adRequestOptions, Bundle customEventExtras, Bundle additionalExtraBundle) {
        c_2.a builder = new c_2.a();
        Date birthday = adRequestOptions.a();
        if (birthday != null) {
            builder.a(birthday);
        }
        int gender = adRequestOptions.b();
        // Each option is copied only when set: a null date, keyword set or location, or a gender
        // of 0, is skipped.
        if (gender != 0) {
            builder.a(gender);
        }
        Set<String> keywords = adRequestOptions.c();
        if (keywords != null) {
            for (String addKeyword : keywords) {
                builder.a(addKeyword);
            }
        }
        Location location = adRequestOptions.d();
        if (location != null) {
            builder.a(location);
        }
        if (adRequestOptions.f()) {
            // When f() is true, adds the value q.a().a(context) derives from the context.
            builder.b(q.a().a(context));
        }
        // -1 leaves this unset; 1 passes true and any other value passes false.
        if (adRequestOptions.e() != -1) {
            boolean z;
            if (adRequestOptions.e() == 1) {
                z = true;
            } else {
                z = false;
            }
            builder.a(z);
        }
        // Attaches the subclass's bundle under the a.a.a.a class key; the request methods pass
        // their server parameters as the second bundle.
        builder.a(com.google.a.a.a.a.class, a(customEventExtras, additionalExtraBundle));
        return builder.a();
    }

    public String a(Bundle serverParameters) {
        return serverParameters.getString("pubid");
    }

    /**
     * Only the object in a gets a() called before release; b and c are just dropped, and the null
     * checks make repeated calls harmless.
     */
    public void a() {
        if (this.a != null) {
            this.a.a();
            this.a = null;
        }
        if (this.b != null) {
            this.b = null;
        }
        if (this.c != null) {
            this.c = null;
        }
    }

    public void a(Context context, com.google.android.gms.ads.d.d listener, Bundle serverParameters, d_2 adSize, com.google.android.gms.ads.d.a_2 targetingParameters, Bundle customEventExtras) {
        this.a = new e_2(context);
        // Copies the requested size into a new d_2 built from its b() and a() values.
        this.a.setAdSize(new d_2(adSize.b(), adSize.a()));
        this.a.setAdUnitId(a(serverParameters));
        this.a.setAdListener(new c(this, listener));
        this.a.a(a(context, targetingParameters, customEventExtras, serverParameters));
    }

    public void a(Context context, com.google.android.gms.ads.d.f listener, Bundle serverParameters, com.google.android.gms.ads.d.a_2 targetingParameters, Bundle customEventExtras) {
        this.b = new f_2(context);
        this.b.a(a(serverParameters));
        this.b.a(new d(this, listener));
        this.b.a(a(context, targetingParameters, customEventExtras, serverParameters));
    }

    public void a(Context context, com.google.android.gms.ads.d.h listener, Bundle serverParams, l gnativeAd, Bundle customEventExtras) {
        e forwarder = new e(this, listener);
        // Reads pubid directly instead of through a(Bundle), so an override of that method does
        // not affect native requests.
        b_2.a ean = a(context, serverParams.getString("pubid")).a((com.google.android.gms.ads.a_2) forwarder);
        com.google.android.gms.ads.b.b nativeAdOptions = gnativeAd.g();
        if (nativeAdOptions != null) {
            ean.a(nativeAdOptions);
        }
        // The forwarder is registered for each native kind only when the request asks for it.
        if (gnativeAd.h()) {
            ean.a((com.google.android.gms.ads.b.d.a) forwarder);
        }
        if (gnativeAd.i()) {
            ean.a((com.google.android.gms.ads.b.e.a) forwarder);
        }
        this.c = ean.a();
        this.c.a(a(context, gnativeAd, customEventExtras, serverParams));
    }

    /**
     * Forwards to the a object when a request has set it, else does nothing; c() below works the
     * same way.
     */
    public void b() {
        if (this.a != null) {
            this.a.b();
        }
    }

    public void c() {
        if (this.a != null) {
            this.a.c();
        }
    }

    public View d() {
        // Null until the first request method runs, and again after a().
        return this.a;
    }

    public void e() {
        // No null check: b must be set by the d.f request method and not yet cleared by a().
        this.b.b();
    }
}
