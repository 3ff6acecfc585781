/*
 * Same pattern as BannerAdListener for the static AdIds.bottomAd view: VISIBLE after a successful
 * load, GONE after a failed one, so a failed slot takes no space.
 */
package com.weather.updatealltime.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.weather.updatealltime.weather.AdIds;

class BottomAdListener extends AdListener {
    final MainFragment fragment;

    BottomAdListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdIds.bottomAd.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdIds.bottomAd.setVisibility(View.VISIBLE);
    }
}
