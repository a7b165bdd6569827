package com.google.a.a;

/**
 * Stand-in for the ads SDK's legacy mediation adapter base type; e extends it.
 */
public interface d<ADDITIONAL_PARAMETERS extends j, SERVER_PARAMETERS extends i> {
}
