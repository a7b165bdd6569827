package com.google.android.gms.ads.d;

import android.view.View;

import com.google.android.gms.ads.b.f;

import java.util.List;

/**
 * Stand-in for the ads SDK's native ad mapper: the fields that app-install (j) and content (k)
 * ads share, and the view it tracks.
 */
public class i {
    public String headline;
    public List<f.a> images;
    public String body;
    public String callToAction;
    public boolean overrideImpressionRecording;
    public boolean overrideClickHandling;

    public void a(String headline) {
        this.headline = headline;
    }

    public void a(List<f.a> images) {
        this.images = images;
    }

    public void b(String body) {
        this.body = body;
    }

    public void c(String callToAction) {
        this.callToAction = callToAction;
    }

    public void a(boolean overrideImpressionRecording) {
        this.overrideImpressionRecording = overrideImpressionRecording;
    }

    public void b(boolean overrideClickHandling) {
        this.overrideClickHandling = overrideClickHandling;
    }

    public void a(View view) {
    }
}
