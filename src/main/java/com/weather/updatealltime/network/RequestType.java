/*
 * Labels naming which feature a request belongs to. WeatherCallback receives one with each result
 * or error, and WeatherRequest appends its name to the request tag.
 */
package com.weather.updatealltime.network;

public enum RequestType {
    ADDRESS_DETAILS,
    WEATHER_REQUEST,
    LOCATION_REQUEST,
    CURRENT_LOCATION_IP,
    LOCK_WEATHER,
    NOTIFI_WEATHER,
    WIDGET_WEATHER,
    NOTIFI_TEMP_WEATHER
}
