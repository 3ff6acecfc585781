/*
 * Listens to the first home banner. It records in the shared AdIds.showFirstAd flag whether the
 * banner loaded, and in both cases then starts the second banner through MainActivity.
 */
package com.weather.updatealltime;

import com.google.android.gms.ads.AdListener;
import com.weather.updatealltime.weather.AdIds;

/**
 * The second banner is requested only after the first one has answered, either way.
 */
class HomeAdListener extends AdListener {
    final MainActivity activity;

    HomeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        AdIds.showFirstAd = true;
        activity.initSecondBanner();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdIds.showFirstAd = false;
        activity.initSecondBanner();
    }
}
