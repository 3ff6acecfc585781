/*
 * Passes the body of a successful location request to the WeatherCallback undecoded, under the
 * stored RequestType.
 */
package com.weather.updatealltime.network;

import com.android.volley.Response.Listener;

class LocationResponseListener implements Listener {
    final HttpRequester owner;
    final WeatherCallback listener;
    final RequestType requestType;

    LocationResponseListener(HttpRequester owner, WeatherCallback listener, RequestType requestType) {
        this.owner = owner;
        this.listener = listener;
        this.requestType = requestType;
    }

    public void deliverResponse(String response) {
        listener.onResult(requestType, response);

    }

    /**
     * Volley's raw Listener hands over an Object. The cast holds because LocationStringRequest
     * produces String responses.
     */
    @Override
    public void onResponse(Object response) {
        deliverResponse((String) response);
    }
}
