/*
 * Reverse-geocodes the Location passed in the intent with the platform Geocoder, asking for one
 * address. It replies through the ResultReceiver from the same intent, with code 0 and address
 * text or code 1 and an error message. When the Geocoder gives nothing, it falls back to a
 * GeoPlaceStore entry keyed on the coordinates formatted to four decimals. A Geocoder hit is
 * written back to that store. WeatherUtils.isFullAddressEnabled picks the full or the short
 * address line.
 */
package com.weather.updatealltime.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.weather.updatealltime.models.GeoPlace;
import com.weather.updatealltime.utils.GeoPlaceStore;
import com.weather.updatealltime.utils.WeatherUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FetchAddressIntentService extends IntentService {
    /**
     * Taken from each intent in onHandleIntent; sendResult needs it set first.
     */
    protected ResultReceiver resultReceiver;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    private void sendResult(int resultCode, String address) {
        Bundle bundle = new Bundle();
        bundle.putString("com.weather.updatealltime.RESULT_DATA_KEY", address);
        resultReceiver.send(resultCode, bundle);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        // Kept when the Geocoder throws IOException.
        String errorMessage = "Service not available";

        Location location = intent.getParcelableExtra("com.weather.updatealltime.LOCATION_DATA_EXTRA");
        resultReceiver = intent.getParcelableExtra("com.weather.updatealltime.RECEIVER");

        List<Address> addresses = null;

        try {
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    // get just a single address
                    1);
            // Cleared only when the call returns. An empty answer then becomes "No address found"
            // below, not a service error.
            errorMessage = "";
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            errorMessage = "Invalid latitude longitude";
        }
        // Up to four fraction digits with trailing zeros dropped, in the default locale's format.
        // For example, 21.028511 becomes "21.0285" and 105.8 stays "105.8". The same key format is
        // used when saving, so lookups match.
        DecimalFormat df = new DecimalFormat("#.####");
        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {
            GeoPlace geoPlace = GeoPlaceStore.findPlace(this, df.format(location.getLatitude()),
                    df.format(location.getLongitude()));
            if (geoPlace != null) {
                if (!WeatherUtils.isFullAddressEnabled(this)) {
                    // A cached place counts as success, code 0.
                    sendResult(0, geoPlace.short_address_name);
                } else {
                    sendResult(0, geoPlace.full_address_name);
                }
            } else {
                if (errorMessage.isEmpty()) {
                    errorMessage = "No address found";
                }
                sendResult(1, errorMessage);
            }
        } else {
            // build the full and the short address line
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<String>();
            ArrayList<String> smallFrag = new ArrayList<String>();
            try {
                // With no address lines, getMaxAddressLineIndex is -1 and the loop does not run.
                // An exception keeps the lines collected so far.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressFragments.add(address.getAddressLine(i));
                }
            } catch (Exception e) {
            }

            // The short form is the last two lines only when there are more than two. Lines L1 to
            // L4 give "L3, L4", while one or two lines give an empty short form.
            if (addressFragments.size() > 2) {
                smallFrag.add(addressFragments.get(addressFragments.size() - 2));
                smallFrag.add(addressFragments.get(addressFragments.size() - 1));
            }
            String addline = TextUtils.join(", ", addressFragments);
            String smallline = TextUtils.join(", ", smallFrag);

            if (!WeatherUtils.isFullAddressEnabled(this)) {
                sendResult(0, smallline);
            } else {
                sendResult(0, addline);
            }

            // Both forms are cached whatever the setting, so a later lookup from the cache can
            // serve either one.
            GeoPlace geo = new GeoPlace();
            geo.latitude = df.format(location.getLatitude());
            geo.longitude = df.format(location.getLongitude());
            geo.full_address_name = addline;
            geo.short_address_name = smallline;
            GeoPlaceStore.savePlace(this, geo);
        }
    }


}
