package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.b.b;
import com.google.android.gms.ads.b.d;
import com.google.android.gms.ads.b.e;

/**
 * Stand-in for the ads SDK's native ad loader and its builder a. There is no ad server: a load
 * reports "no fill" (error 3) to the listener given to the builder.
 */
public class b_2 {
    private final a_2 listener;

    b_2(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        if (listener != null) {
            listener.a(3);
        }
    }

    public static class a {
        final Context context;
        final String adUnitId;
        a_2 listener;

        public a(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public a a(a_2 listener) {
            this.listener = listener;
            return this;
        }

        /**
         * These drop their argument, whereas the SDK's builder keeps options and listeners.
         */
        public a a(b options) {
            return this;
        }

        public a a(d.a appInstallListener) {
            return this;
        }

        public a a(e.a contentListener) {
            return this;
        }

        public b_2 a() {
            return new b_2(listener);
        }
    }
}
