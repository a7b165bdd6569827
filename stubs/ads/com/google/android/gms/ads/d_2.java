package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad size: a width and a height.
 */
public final class d_2 {
    private final int width;
    private final int height;

    public d_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a() {
        return height;
    }

    public int b() {
        return width;
    }
}
