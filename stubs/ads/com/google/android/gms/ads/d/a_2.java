package com.google.android.gms.ads.d;

import android.location.Location;

import java.util.Date;
import java.util.Set;

/**
 * Stand-in for the ads SDK's mediation request: birthday, gender, keywords, location, the
 * child-directed setting (-1 unset, 1 true) and whether it is a test request.
 */
public interface a_2 {
    Date a();

    int b();

    Set<String> c();

    Location d();

    int e();

    boolean f();
}
