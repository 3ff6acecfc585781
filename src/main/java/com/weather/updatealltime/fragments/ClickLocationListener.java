/*
 * A click inside the home fragment that asks its attached MainActivity to open the location
 * picker; onAttach must have run first.
 */
package com.weather.updatealltime.fragments;

import android.view.View;

class ClickLocationListener implements View.OnClickListener {
    final WeatherHomeFragment fragment;

    ClickLocationListener(WeatherHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.mainActivity.openLocationPicker();
    }
}
