package com.google.a.a;

/**
 * Stand-in for the ads SDK's legacy banner listener that e's request method takes.
 */
public interface f {
}
