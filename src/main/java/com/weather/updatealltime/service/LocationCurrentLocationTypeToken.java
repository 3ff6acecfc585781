/*
 * Gson TypeToken subclass whose getType() gives the CurrentLocation type, so Gson can rebuild a
 * stored CurrentLocation object.
 */
package com.weather.updatealltime.service;

import com.google.gson.reflect.TypeToken;
import com.weather.updatealltime.models.CurrentLocation.CurrentLocation;

class LocationCurrentLocationTypeToken extends TypeToken<CurrentLocation> {
    final LocationService service;

    LocationCurrentLocationTypeToken(LocationService service) {
        this.service = service;
    }
}
