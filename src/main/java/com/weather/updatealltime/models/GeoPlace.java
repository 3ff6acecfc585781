/*
 * Serializable holder for a place's coordinates and its full and short display names. Coordinates
 * are kept as strings starting at "0", and names start empty.
 */
package com.weather.updatealltime.models;

import java.io.Serializable;

public class GeoPlace implements Serializable {
	public String latitude = "0";
	public String longitude = "0";
	public String full_address_name  = "";
	public String short_address_name = "";
}
