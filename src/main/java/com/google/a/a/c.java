/*
 * Holds request targeting values, a birthday, gender, keyword set, testing flag and location,
 * fixed at construction and stored as given; the class exposes no accessor for them.
 */
package com.google.a.a;

import android.location.Location;

import java.util.Date;
import java.util.Set;

@Deprecated
public class c {
    private final Date a;
    private final com.google.a.a_2.a b;
    private final Set<String> c;
    private final boolean d;
    private final Location e;

    public c(Date birthday, com.google.a.a_2.a gender, Set<String> keywords, boolean isTesting, Location location) {
        this.a = birthday;
        this.b = gender;
        this.c = keywords;
        this.d = isTesting;
        this.e = location;
    }
}
