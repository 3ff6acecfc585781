/*
 * Passes a click on the share button to WeatherUtils.shareApp, using the home fragment's context
 * looked up at the time of the click.
 */
package com.weather.updatealltime.fragments;

import android.view.View;

import com.weather.updatealltime.utils.WeatherUtils;

class ShareClickListener implements View.OnClickListener {
    final WeatherHomeFragment fragment;

    ShareClickListener(WeatherHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        WeatherUtils.shareApp(fragment.getContext());
    }
}
