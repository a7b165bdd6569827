package com.google.a.a_2;

/**
 * Stand-in for the ads SDK's legacy gender type held by the targeting class c.
 */
public enum a {
}
