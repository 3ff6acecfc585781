/*
 * Finds the current location in two stages. detectLocation reads the stored key. With no key, it
 * first runs an IP lookup whose decoded answer IpKeyTask saves before calling detectLocation
 * again. With a key, it sends the location request, whose raw body reaches the listener tagged
 * CURRENT_LOCATION_IP. Both requests share one tag and cancel earlier ones with it.
 */
package com.weather.updatealltime.network;

import android.content.Context;

import com.weather.updatealltime.database.PreferenceHelper;

public class LocationLookup {
    /**
     * listener and requestType are package-private so that IpKeyTask can report its errors through
     * them.
     */
    WeatherCallback listener;
    RequestType requestType  = RequestType.CURRENT_LOCATION_IP;
    private boolean ipLookupStarted = false;

    public LocationLookup(WeatherCallback listener){
        this.listener = listener;
    }

    private void lookupIpAddress(Context context){
        // The flag is set before the request is sent, so one instance starts at most one IP
        // lookup.
        ipLookupStarted = true;
        HttpRequester requester = new HttpRequester();
        requester.executeTaskRequest(UrlBuilder.ipLookupUrl(), "GET_ADDRESS_FROM_NETWORK", true,
                new IpKeyTask(this, context));
    }

    public void detectLocation(Context context) {
        String key = PreferenceHelper.getApiKeyFindLocation(context);
        if (key.isEmpty() && !ipLookupStarted) {
            lookupIpAddress(context);
        } else {
            HttpRequester requester = new HttpRequester();
            requester.executeLocationRequest(UrlBuilder.ipFindUrl(key), "GET_ADDRESS_FROM_NETWORK", true, listener, requestType);
        }
    }
}
