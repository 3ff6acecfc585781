/*
 * Holds a latitude and longitude pair that is set once by the constructor and afterwards only read
 * through getters.
 */
package com.weather.updatealltime.models.Location;

import java.io.Serializable;

public class Location implements Serializable {
	private double lat;
	private double lng;

	public Location(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	/**
	 * @return the lat
	 */
	public double getLat() {
		return lat;
	}
	/**
	 * @return the lng
	 */
	public double getLng() {
		return lng;
	}

}
