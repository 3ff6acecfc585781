/*
 * Builds GET requests and sends them through the shared Volley queue. There are three kinds,
 * differing only in their request and listener classes: task requests hand the body to an
 * AsyncTask, weather requests hand the decoded body to a WeatherCallback, and location requests
 * hand the raw body to a WeatherCallback. Each request uses a 15-second timeout with no retries
 * and no caching. Each may first cancel every queued request with the same tag, so only the newest
 * one's listener fires.
 */
package com.weather.updatealltime.network;

import android.os.AsyncTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

public class HttpRequester {

    public HttpRequester() {
    }

    /**
     * Both listeners start the same task, so it receives the decoded body on success and the error
     * text on failure. An AsyncTask can be executed only once, so each call needs a fresh task
     * instance.
     */
    public void executeTaskRequest(String url, String tag, boolean cancelPreviousRequests, AsyncTask<Object, Object, Object[]> task) {
        StringRequest stringRequest = new TaskStringRequest(this, Request.Method.GET, url,
                new TaskResponseListener(this, task), new TaskErrorListener(this, task)
        );

        // DefaultRetryPolicy(15000, 0, ...) gives a 15000 ms timeout and zero retries, so the
        // backoff multiplier never comes into play.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);

        // The cancel runs before the add, so the new request is never cancelled by its own tag.
        if (cancelPreviousRequests) BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
        BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

    public void executeWeatherRequest(String url, String tag, boolean cancelPreviousRequests, WeatherCallback listener, RequestType requestType) {
        StringRequest stringRequest = new WeatherStringRequest(this, Request.Method.GET, url, new WeatherResponseListener(this, listener, requestType),
                new WeatherErrorListener(this, listener, requestType));

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);

        if (cancelPreviousRequests) BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
        BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }


    public void executeLocationRequest(String url, String tag, boolean cancelPreviousRequests, WeatherCallback listener, RequestType requestType) {
        StringRequest stringRequest = new LocationStringRequest(this, Request.Method.GET, url,
                new LocationResponseListener(this, listener, requestType), new LocationErrorListener(this, listener, requestType));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);

        if (cancelPreviousRequests) BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
        BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }
}
