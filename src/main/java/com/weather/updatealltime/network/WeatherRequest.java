/*
 * Throttles forecast requests for one RequestType and starts them. requestWeather and
 * requestWeatherThirtyMin skip the fetch and report -101 when updatedTime is within 5 or 30
 * minutes of now. Otherwise fetchWeather builds the forecast URL and sends it with the tag
 * "GET_WEATHER_DATA" plus the type name, so a new request cancels only older requests of the same
 * type. The requesting flag is set on the first fetch, and only setRequesting clears it.
 */
package com.weather.updatealltime.network;

import android.util.Log;

import com.weather.updatealltime.utils.WeatherUtils;

public class WeatherRequest {

    private WeatherCallback listener;
    /**
     * Defaults to WEATHER_REQUEST when the one-argument constructor is used.
     */
    private RequestType requestType = RequestType.WEATHER_REQUEST;
    private boolean requesting = false;

    public WeatherRequest(WeatherCallback listener) {
        this.listener = listener;
    }

    public WeatherRequest(RequestType type, WeatherCallback listener){
        this.listener = listener;
        this.requestType = type;
    }

    private void fetchWeather(double latitude, double longitude){
        if (requesting) {
            // A fetch is refused while the flag is set. The message here is empty, unlike the
            // "Network Error" text the error listeners send.
            if (listener != null) listener.onError(requestType, -101, "");
        } else {
            requesting = true;
            HttpRequester requester = new HttpRequester();
            requester.executeWeatherRequest(UrlBuilder.forecastUrl(latitude, longitude), "GET_WEATHER_DATA" + requestType.toString(), true, listener, requestType);
        }

    }

    public void requestWeather(double latitude, double longitude, long updatedTime){
        // 5 * 60 * 1000 = 300000 ms. An update 2 minutes ago gives a difference of 120000, below
        // the limit, so -101 is reported and nothing is sent. An updatedTime of 0 skips the check
        // and always fetches. A future updatedTime gives a negative difference and is also
        // skipped.
        if (updatedTime > 0 && (System.currentTimeMillis() - updatedTime) < (5 * 60 * 1000)) {
            Log.e(this.getClass().getSimpleName(), "\nRETURN WHEN request lower 5 minutes:: " +
                    "\nCurrent Time: " +WeatherUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss") +
                    "\nUpdated Time: " + WeatherUtils.formatTime(updatedTime, "HH:mm:ss"));

            if (listener != null) listener.onError(requestType, -101, "");
        }else{
            fetchWeather(latitude, longitude);
        }
    }

    /**
     * Pass false once a response or error has arrived, or every later fetch on this instance is
     * refused with -101.
     */
    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public void requestWeatherThirtyMin(double latitude, double longitude, long updatedTime) {
        // 30 * 60 * 1000 = 1800000 ms. An update 10 minutes ago (600000) is skipped, while one 31
        // minutes ago (1860000) is fetched.
        if (updatedTime > 0 && (System.currentTimeMillis() - updatedTime) < (30 * 60 * 1000)) {
            Log.e(this.getClass().getSimpleName(), "\nRETURN WHEN request lower 30 minutes:: " +
                    "\nCurrent Time: " +WeatherUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss") +
                    "\nUpdated Time: " + WeatherUtils.formatTime(updatedTime, "HH:mm:ss"));

            if (listener != null) listener.onError(requestType, -101, "");
        }else{
            fetchWeather(latitude, longitude);
        }
    }
}
