/*
 * Redraws the home fragment's clock through updateTime. The intent is not checked, so every
 * broadcast this receiver is registered for causes an update.
 */
package com.weather.updatealltime.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeTickReceiver extends BroadcastReceiver {
    final WeatherHomeFragment fragment;

    TimeTickReceiver(WeatherHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateTime();
    }
}
