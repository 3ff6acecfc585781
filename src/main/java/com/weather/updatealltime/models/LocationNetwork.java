/*
 * Read-only holder of the city, country, latitude and longitude from the IP lookup. The class has
 * no setters or constructor, so the values are never changed through its own methods.
 */
package com.weather.updatealltime.models;

import java.io.Serializable;

/** The IP lookup's answer. */
public class LocationNetwork implements Serializable {
	private String city;
	private String country;
	private double latitude;
	private double longitude;

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}
	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}
	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}
	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}

}
