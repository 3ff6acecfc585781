/*
 * Broadcast receiver bound to one LocationService: on each broadcast it calls connectApiClient
 * when the service reports GPS enabled, and fetchAddressIfLocated otherwise.
 */
package com.weather.updatealltime.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationReceiver extends BroadcastReceiver {
    final LocationService service;

    LocationReceiver(LocationService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (this.service.isGpsEnabled())
            this.service.connectApiClient();
        else
            this.service.fetchAddressIfLocated();
    }
}
