/*
 * Used by AdLoader both on container groups and on a native ad view itself, so the slot may be the
 * ad or its parent.
 */
package com.weather.updatealltime.utils;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/** Shows the ad's slot once the ad has loaded and hides it when the load fails. */
class SlotAdListener extends AdListener {
    final View slot;

    SlotAdListener(View slot) {
        this.slot = slot;
    }

    @Override
    public void onAdLoaded() {
        slot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        slot.setVisibility(View.GONE);
    }
}
