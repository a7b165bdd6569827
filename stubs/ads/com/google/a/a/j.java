package com.google.a.a;

/**
 * Stand-in for the ads SDK's legacy additional parameters type bound in d and e.
 */
public interface j {
}
