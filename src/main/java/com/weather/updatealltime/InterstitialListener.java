/*
 * Follows the interstitial: a loaded ad reveals the gift icon, and closing a shown ad asks
 * MainActivity to load the next one, so a fresh ad is requested after each showing.
 */
package com.weather.updatealltime;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * The gift icon shows only while an interstitial is ready; loadInterstitial hides it again.
 */
class InterstitialListener extends AdListener {
    final MainActivity activity;

    InterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.giftIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClosed() {
        activity.loadInterstitial();
    }
}
