/*
 * Records in the shared AdIds.showSecondAd flag whether the second banner loaded. Unlike
 * HomeAdListener it starts nothing further, which ends the banner chain.
 */
package com.weather.updatealltime;

import com.google.android.gms.ads.AdListener;
import com.weather.updatealltime.weather.AdIds;

class SecondAdListener extends AdListener {
    final MainActivity activity;

    SecondAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        AdIds.showSecondAd = true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdIds.showSecondAd = false;
    }
}
