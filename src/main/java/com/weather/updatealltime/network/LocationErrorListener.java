/*
 * Turns a Volley failure on a location request into a numeric code and passes it, with the text
 * "Network Error", to the WeatherCallback under the request's RequestType.
 */
package com.weather.updatealltime.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

class LocationErrorListener implements ErrorListener{
    final HttpRequester owner;
    final WeatherCallback listener;
    final RequestType requestType;

    LocationErrorListener(HttpRequester owner, WeatherCallback listener, RequestType requestType){
        this.owner = owner;
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("VolleyError", error.toString());
        error.printStackTrace();
        // The checks run in order and the first match wins. In Volley, NoConnectionError is a
        // subclass of NetworkError, so its branch must stay above the NetworkError branch to yield
        // 201 instead of 102. Codes: timeout 408, no connection 201, auth failure 401, server
        // error 100, other network error 102, parse error 103, anything else 0.
        if (error instanceof TimeoutError) {
            listener.onError(requestType, 408, "Network Error");
        } else if (error instanceof NoConnectionError) {
            listener.onError(requestType, 201, "Network Error");
        } else if (error instanceof AuthFailureError) {
            listener.onError(requestType, 401, "Network Error");
        } else if (error instanceof ServerError) {
            listener.onError(requestType, 100, "Network Error");
        } else if (error instanceof NetworkError) {
            listener.onError(requestType, 102, "Network Error");
        } else if (error instanceof ParseError) {
            listener.onError(requestType, 103, "Network Error");
        } else {
            // A plain VolleyError also lands here. The listener is called without a null check, so
            // it must be non-null.
            listener.onError(requestType, 0, "Network Error");
        }
    }
}
