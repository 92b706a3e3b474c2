// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, no real ads.
package com.google.android.gms.ads;

/**
 * A banner's size in dp.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
