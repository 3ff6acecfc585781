package com.weather.updatealltime.models.Weather;

/** One hour of the forecast: the same fields as the current conditions. */
public class DataHour extends Currently {
}
