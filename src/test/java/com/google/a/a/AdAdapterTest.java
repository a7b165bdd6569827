/*
 * Runs the mediation adapter under Robolectric against recording listeners and checks two paths.
 * The first is a request built from a fixed targeting object and extras, followed by banner,
 * interstitial and native loads. The second is native ads handed to the forwarder a_2.e being
 * copied into mapper objects. Every listener here is a dynamic proxy that appends each call's
 * argument array to calls, so the tests assert on what was passed, in call order, whichever
 * listener method ran.
 */
package com.google.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.b.f;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.d.j;
import com.google.android.gms.ads.d.k;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdAdapterTest {

    final Context context = RuntimeEnvironment.getApplication();
    final a_2 adapter = new com.google.a.a.a.a();
    /**
     * JUnit 4 builds a new test instance for each test method, so calls starts empty in each test.
     */
    final List<Object[]> calls = new ArrayList<>();
    final Date birthday = new Date(0);
    final Location location = new Location("gps");
    final Bundle extras = new Bundle();
    final Bundle server = new Bundle();
    /**
     * This empty image is compared only by identity, with assertSame.
     */
    final f.a image = new f.a() { };

    <T> T listener(Class<T> type) {
        // The listener methods in use return void, so the Boolean that add returns is ignored.
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> calls.add(args)));
    }

    /**
     * These are fixed targeting values. The test expects b() = 2 to reach request.gender and e() =
     * 1 to set childDirected to TRUE.
     */
    class Targeting implements com.google.android.gms.ads.d.l {
        public Date a() { return birthday; }
        public int b() { return 2; }
        public Set<String> c() { return new LinkedHashSet<>(Arrays.asList("arduino", "hmi")); }
        public Location d() { return location; }
        public int e() { return 1; }
        public boolean f() { return true; }
        public com.google.android.gms.ads.b.b g() { return null; }
        public boolean h() { return true; }
        public boolean i() { return true; }
    }

    @Test
    public void requestsAreBuiltFromTheTargetingAndReportNoFill() {
        server.putString("pubid", "unit-1");
        extras.putString("color", "dark");

        c_2 request = adapter.a(context, new Targeting(), extras, server);
        assertSame(birthday, request.birthday);
        assertEquals(2, request.gender);
        assertEquals(new LinkedHashSet<>(Arrays.asList("arduino", "hmi")), request.keywords);
        assertSame(location, request.location);
        // The test device is only checked to be 32 upper-case hex characters.
        assertTrue(request.testDevice.matches("[0-9A-F]{32}"));
        assertEquals(Boolean.TRUE, request.childDirected);
        // The extras are keyed by the concrete adapter class. That stub's a(Bundle, Bundle)
        // returns the given extras unless they are null, so assertSame holds.
        assertSame(extras, request.networkExtras.get(com.google.a.a.a.a.class));
        // The test expects the ad unit to be read from the "pubid" server parameter.
        assertEquals("unit-1", adapter.a(server));

        // The banner (320 x 50), interstitial and native loads are each expected to end in exactly
        // one listener call carrying (adapter, 3), which matches the stubs' a(adapter, errorCode)
        // failure methods.
        adapter.a(context, listener(com.google.android.gms.ads.d.d.class), server, new d_2(320, 50), new Targeting(), extras);
        adapter.a(context, listener(com.google.android.gms.ads.d.f.class), server, new Targeting(), extras);
        adapter.a(context, listener(com.google.android.gms.ads.d.h.class), server, new Targeting(), extras);
        assertEquals(3, calls.size());
        for (Object[] call : calls) {
            assertArrayEquals(new Object[]{adapter, 3}, call);
        }
        assertTrue(adapter.d() instanceof com.google.android.gms.ads.e_2);
        // The view from d() is expected before this call and null after it.
        adapter.a();
        assertEquals(null, adapter.d());
    }

    @Test
    public void loadedNativeAdsAreCopiedIntoTheirMappers() {
        // Each ad forwarded here is expected to reach the native listener as a(adapter, mapper),
        // so index 1 of each recorded call is the mapper. The app-install ad is read as j and the
        // content ad as k.
        a_2.e forwarder = new a_2.e(adapter, listener(com.google.android.gms.ads.d.h.class));
        forwarder.a(new com.google.android.gms.ads.b.d() {
            public CharSequence b() { return "Relay board"; }
            public List<f.a> c() { return Collections.singletonList(image); }
            public CharSequence d() { return "Eight channels"; }
            public f.a e() { return image; }
            public CharSequence f() { return "Install"; }
            public Double g() { return 4.5; }
            public CharSequence h() { return "Store"; }
            public CharSequence i() { return "Free"; }
        });
        forwarder.a(new com.google.android.gms.ads.b.e() {
            public CharSequence b() { return "Sensors"; }
            public List<f.a> c() { return Collections.singletonList(image); }
            public CharSequence d() { return "New kits"; }
            public f.a e() { return image; }
            public CharSequence f() { return "Open"; }
            public CharSequence g() { return "Maker shop"; }
        });

        j install = (j) calls.get(0)[1];
        assertEquals(Arrays.asList("Relay board", "Eight channels", "Install", "Store", "Free"),
                Arrays.asList(install.headline, install.body, install.callToAction, install.store, install.price));
        assertEquals(4.5, install.starRating, 0);
        assertSame(image, install.icon);
        // Both override flags are expected to be set on the install mapper.
        assertTrue(install.overrideImpressionRecording && install.overrideClickHandling);

        k content = (k) calls.get(1)[1];
        assertEquals(Arrays.asList("Sensors", "New kits", "Open", "Maker shop"),
                Arrays.asList(content.headline, content.body, content.callToAction, content.advertiser));
        assertEquals(Collections.singletonList(image), content.images);
        assertSame(image, content.logo);
        assertSame(adapter, calls.get(1)[0]);
    }
}
