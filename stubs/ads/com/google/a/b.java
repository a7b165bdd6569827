package com.google.a;

/**
 * Stand-in for the ads SDK's legacy ad size that e's request method takes.
 */
public class b {
}
