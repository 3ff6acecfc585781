/*
 * A click on the gift icon asks MainActivity to show its ad; InterstitialListener makes that icon
 * visible.
 */
package com.weather.updatealltime;

import android.view.View;

class GiftClickListener implements View.OnClickListener {
    final MainActivity activity;

    GiftClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showAd();
    }
}
