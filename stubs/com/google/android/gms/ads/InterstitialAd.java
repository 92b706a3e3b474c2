// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Full-screen ad. loadAd makes one ad ready; show() uses it up and reports it closed at once. What
 * it does is logged under the tag "Ads".
 */
public final class InterstitialAd {
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        Log.i("Ads", "interstitial loaded");
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("Ads", "interstitial shown");
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
