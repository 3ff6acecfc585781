/*
 * Handles the reply that FetchAddressIntentService sends for the owning LocationService's current
 * fix. A reply with code 0 and non-empty text becomes an Address with the fix's coordinates. That
 * Address is saved under KEY_OBJECT_ADDRESS, after which a location broadcast and a widget update
 * are sent. An empty reply or any other code falls back to the service's HTTP lookup,
 * requestAddress. It reads and writes the service's package-visible fields isFetchingAddress,
 * location and context directly.
 */
package com.weather.updatealltime.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.utility.DebugLog;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.models.Location.Address;
import com.weather.updatealltime.models.Location.Geometry;
import com.weather.updatealltime.models.Location.Location;

class AddressResultReceiver extends ResultReceiver {
    final LocationService service;

    public AddressResultReceiver(LocationService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Cleared before any early return, so LocationService.onConnected does not restart the
        // fetch even when this reply is dropped.
        service.isFetchingAddress = false;
        String mAddressOutput = resultData.getString("com.weather.updatealltime.RESULT_DATA_KEY");
        // Without a fix there are no coordinates to attach, so nothing is saved or retried.
        if (service.location == null) {
            return;
        }
        // FetchAddressIntentService sends 0 with an address and 1 with an error message.
        if (resultCode == 0) {
            // Save the address if one was found.
            if (mAddressOutput != null && !mAddressOutput.isEmpty()) {
                Address add = new Address();
                add.setFormatted_address(mAddressOutput);
                Geometry geo = new Geometry(new Location(service.location.getLatitude(), service.location.getLongitude()));
                add.setGeometry(geo);
                PreferenceHelper.saveObjectSPR(add, "KEY_OBJECT_ADDRESS", service.context);
                Intent intent = new Intent("com.droidteam.weather.location.service");
                service.sendBroadcast(intent);
                service.sendWidgetUpdate();
            } else {
                service.requestAddress(service.location.getLatitude(), service.location.getLongitude());
            }
        } else {
            DebugLog.loge("ERROR: " + mAddressOutput);
            service.requestAddress(service.location.getLatitude(), service.location.getLongitude());
        }
    }
}
