/*
 * Serializable record pairing a WeatherEntity with a row id, a location name and a time value. All
 * fields start at Java defaults (0 or null) and change only through the setters.
 */
package com.weather.updatealltime.models;

import com.weather.updatealltime.models.Weather.WeatherEntity;

import java.io.Serializable;

public class WeatherUpdate implements Serializable {
	private int    			    	 _id;
	private String              	 location_name;
	private WeatherEntity       	 weatherData;
	/**
	 * This value is separate from WeatherEntity's own updatedTime; the two are set independently.
	 */
	private long                 	 time;
	
	public String getLocation_name() {
		return location_name;
	}

	public long getTime() {
		return time;
	}

	public WeatherEntity getWeatherData() {
		return weatherData;
	}
	/**
	 * @return the _id
	 */
	public  int get_id() {
		return _id;
	}
	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setWeatherData(WeatherEntity weatherData) {
		this.weatherData = weatherData;
	}
	/**
	 * @param _id the _id to set
	 */
	public void set_id(int _id) {
		this._id = _id;
	}

}
