/*
 * Holds one forecast day: its time, sunrise and sunset, the day's summary and icon, minimum and
 * maximum temperature, and the other readings. All of them are read through getters, and there are
 * no setters.
 */
package com.weather.updatealltime.models.Weather;

import java.io.Serializable;

/** One day of the forecast; times in Unix seconds, US units. */
public class DataDay implements Serializable {
	private long time;
	/**
	 * Sunrise and sunset are also in seconds, so a day's length is sunsetTime minus sunriseTime.
	 * For example, 1500040000 - 1500000000 = 40000 seconds, about 11.1 hours.
	 */
	private long sunriseTime;
	private long sunsetTime;
	private String summary;
	private String icon;
	private double precipIntensity;
	/**
	 * A day carries only a minimum and a maximum, not the single temperature that Currently has,
	 * and the apparent temperature is given only as a maximum.
	 */
	private double temperatureMin;
	private double temperatureMax;
	private double apparentTemperatureMax;
	private double dewPoint;
	private double humidity;
	private double pressure;
	private double windSpeed;
	private double windBearing;
	private double cloudCover;

	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
	}
	/**
	 * @return the sunriseTime
	 */
	public long getSunriseTime() {
		return sunriseTime;
	}
	/**
	 * @return the sunsetTime
	 */
	public long getSunsetTime() {
		return sunsetTime;
	}
	/**
	 * @return the summary
	 */
	public String getSummary() {
		return summary;
	}
	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}
	/**
	 * @return the precipIntensity
	 */
	public double getPrecipIntensity() {
		return precipIntensity;
	}
	/**
	 * @return the temperatureMin
	 */
	public double getTemperatureMin() {
		return temperatureMin;
	}
	/**
	 * @return the temperatureMax
	 */
	public double getTemperatureMax() {
		return temperatureMax;
	}
	/**
	 * @return the apparentTemperatureMax
	 */
	public double getApparentTemperatureMax() {
		return apparentTemperatureMax;
	}
	/**
	 * @return the dewPoint
	 */
	public double getDewPoint() {
		return dewPoint;
	}
	/**
	 * @return the humidity
	 */
	public double getHumidity() {
		return humidity;
	}
	/**
	 * @return the pressure
	 */
	public double getPressure() {
		return pressure;
	}
	/**
	 * @return the windSpeed
	 */
	public double getWindSpeed() {
		return windSpeed;
	}
	/**
	 * @return the windBearing
	 */
	public double getWindBearing() {
		return windBearing;
	}
	/**
	 * @return the cloudCover
	 */
	public double getCloudCover() {
		return cloudCover;
	}

}
