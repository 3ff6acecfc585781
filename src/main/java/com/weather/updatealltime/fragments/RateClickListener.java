/*
 * Sends a click on the rate button to the home fragment's openPlayStore.
 */
package com.weather.updatealltime.fragments;

import android.view.View;

class RateClickListener implements View.OnClickListener {
    final WeatherHomeFragment fragment;

    RateClickListener(WeatherHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openPlayStore();
    }
}
