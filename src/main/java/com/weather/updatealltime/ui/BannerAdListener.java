/*
 * Ties the visibility of the static AdIds.bannerAd view to its load result: VISIBLE once an ad
 * loads, GONE on failure so the empty slot takes no layout space.
 */
package com.weather.updatealltime.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.weather.updatealltime.weather.AdIds;

class BannerAdListener extends AdListener {
    final MainFragment fragment;

    BannerAdListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdIds.bannerAd.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdIds.bannerAd.setVisibility(View.VISIBLE);
    }
}
