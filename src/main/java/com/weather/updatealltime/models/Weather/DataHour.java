package com.weather.updatealltime.models.Weather;

import java.io.Serializable;

/** One hour of the forecast; time in Unix seconds, US units. */
public class DataHour implements Serializable {
	private long time;
	private String summary;
	private String icon;
	private double precipIntensity;
	private double temperature;
	private double apparentTemperature;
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
	 * @return the temperature
	 */
	public double getTemperature() {
		return temperature;
	}
	/**
	 * @return the apparentTemperature
	 */
	public double getApparentTemperature() {
		return apparentTemperature;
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
