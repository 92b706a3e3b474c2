// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, no real ads.
package com.google.android.gms.ads;

/**
 * A request for one ad, made by its Builder.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
