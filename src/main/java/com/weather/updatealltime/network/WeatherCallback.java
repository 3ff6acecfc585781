/*
 * Receives the outcome of every network request, each tagged with the RequestType the request was
 * sent under.
 */
package com.weather.updatealltime.network;

public interface WeatherCallback {
    void onResult(RequestType requestType, String result);

    /**
     * Codes seen: 408, 201, 401, 100, 102, 103 and 0 from the error listeners, and -101 when
     * WeatherRequest skips a fetch or the IP key step fails.
     */
    void onError(RequestType requestType, int errorCode, String message);
}
