// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, no real ads.
package com.google.android.gms.ads;

/**
 * Told of an ad's events. The app overrides what it needs.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
