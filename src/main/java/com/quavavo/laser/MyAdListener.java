package com.quavavo.laser;

/**
 * Implemented by the activity that holds DrawView. DrawView calls it on each frame: the banner
 * shows in the menu and hides in play.
 */
interface MyAdListener {
    void showBannerAd();

    void hideBannerAd();
}
