/*
 * Extends d with the same two type parameters, adding a method returning a View and a request
 * method taking an Activity, parameters and a c.
 */
package com.google.a.a;

import android.app.Activity;
import android.view.View;

@Deprecated
public interface e<ADDITIONAL_PARAMETERS extends j, SERVER_PARAMETERS extends i> extends d<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS> {
    View d();

    void a(f listener, Activity activity, SERVER_PARAMETERS serverParameters, com.google.a.b adSize, c adTargeting, ADDITIONAL_PARAMETERS additionalParameters);
}
