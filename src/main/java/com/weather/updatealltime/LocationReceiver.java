/*
 * When the location broadcast arrives, this closes MainActivity's progress indicator first and
 * then reloads its places list, so the newly saved current place is picked up.
 */
package com.weather.updatealltime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * LocationService broadcasts when it has saved the current place.
 */
class LocationReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LocationReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissProgress();
        activity.reloadLocations();
    }
}
