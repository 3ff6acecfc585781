/*
 * Handles a click on the location icon through a chain of checks. Permission is checked first and
 * GPS second. Only when both pass does it start LocationService and turn the pager to the current
 * place.
 */
package com.weather.updatealltime;

import android.content.Intent;
import android.view.View;

import com.weather.updatealltime.service.LocationService;

/**
 * Detects the current place again. Page 1 is the current place, which is first in the list.
 */
class LocationIconClickListener implements View.OnClickListener {
    final MainActivity activity;

    LocationIconClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.hasLocationPermission()) {
            activity.requestLocationPermission();
        } else if (!activity.isGpsEnabled()) {
            activity.showGpsDialog();
        } else {
            // The service runs on its own; LocationReceiver hears when it has finished.
            activity.startService(new Intent(activity, LocationService.class));
            activity.pager.setCurrentItem(1);
        }
    }
}
