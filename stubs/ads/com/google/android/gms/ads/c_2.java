/*
 * Builder a writes each call into one request's public fields; unlike the ads SDK builder, whose
 * setters return the builder, these return nothing.
 */
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ads SDK's ad request: holds the targeting that its builder a was given.
 */
public final class c_2 {
    public Date birthday;
    public int gender;
    public final Set<String> keywords = new LinkedHashSet<>();
    public Location location;
    public String testDevice;
    public Boolean childDirected;
    public final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

    public static final class a {
        private final c_2 request = new c_2();

        public void a(Date birthday) {
            request.birthday = birthday;
        }

        public void a(int gender) {
            request.gender = gender;
        }

        public void a(String keyword) {
            request.keywords.add(keyword);
        }

        public void a(Location location) {
            request.location = location;
        }

        public void b(String testDevice) {
            request.testDevice = testDevice;
        }

        public void a(boolean childDirected) {
            request.childDirected = childDirected;
        }

        public void a(Class<?> adapter, Bundle extras) {
            request.networkExtras.put(adapter, extras);
        }

        public c_2 a() {
            return request;
        }
    }
}
