/*
 * Base for activities that make network calls. It is itself the WeatherCallback and the Volley
 * error listener, so subclasses pass themselves to requests and override only onNetworkResponse
 * and onNetworkError. Volley's own onErrorResponse does nothing here; only WeatherCallback errors
 * reach onNetworkError.
 */
package com.weather.updatealltime.activities;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weather.updatealltime.network.RequestType;
import com.weather.updatealltime.network.WeatherCallback;

/**
 * Hands network results to onNetworkResponse and onNetworkError, which subclasses override.
 */
public class BaseActivity extends AppCompatActivity implements WeatherCallback, Response.ErrorListener {

    public Context getContext() {
        return this;
    }

    @Override
    public void onResult(RequestType requestType, String result) {
        onNetworkResponse(requestType, result);
    }

    @Override
    public void onError(RequestType requestType, int error, String message) {
        onNetworkError(requestType, error, message);
    }

    public void onNetworkResponse(RequestType request, String result) {
    }

    public void onNetworkError(RequestType request, int type, String message) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
