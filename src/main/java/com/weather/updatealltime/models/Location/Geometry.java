/*
 * Wraps a Location, a latitude and longitude pair, as the geometry part of a location model.
 */
package com.weather.updatealltime.models.Location;

import java.io.Serializable;

public class Geometry implements Serializable {
	private Location location;

	public Geometry(Location location) {
		this.location = location;
	}

	/**
	 * @return the location
	 */
	public Location getLocation() {
		return location;
	}

}
