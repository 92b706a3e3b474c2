/*
 * Builds the game screen: DrawView becomes the content view, then a bottom-centred banner AdView
 * is laid over it and asked to load an ad. showBannerAd and hideBannerAd switch the banner between
 * VISIBLE and GONE. adView is set only in onCreate, so both need onCreate to have run first.
 */
package com.quavavo.laser;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Launcher activity. DrawView fills the screen and the banner ad lies over it at the bottom.
 */
public class MainActivity extends Activity implements MyAdListener {
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new DrawView(this));

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // addContentView adds beside the existing content rather than replacing it, so DrawView
        // stays child 0 of the content frame and the banner becomes child 1.
        addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showBannerAd() {
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBannerAd() {
        adView.setVisibility(View.GONE);
    }
}
