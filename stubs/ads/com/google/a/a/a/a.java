package com.google.a.a.a;

import android.os.Bundle;

/**
 * Stand-in for the ads SDK's concrete mediation adapter: its class keys the network extras of
 * the requests that a_2 builds, and those extras are the custom-event extras as given.
 */
public final class a extends com.google.a.a.a_2 {
    @Override
    protected Bundle a(Bundle extras, Bundle serverParameters) {
        return extras == null ? new Bundle() : extras;
    }
}
