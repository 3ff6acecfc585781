/*
 * Holds one reverse-geocoding result: the full address text, read through a getter, and its
 * component list, exposed as a public field.
 */
package com.weather.updatealltime.models.CurrentLocation;

import java.io.Serializable;
import java.util.ArrayList;

/** One result of a reverse geocoding answer. */
public class AddressLocation implements Serializable {
	private String formatted_address;
	public ArrayList<Components> address_components;

	/**
	 * @return the formatted_address
	 */
	public String getFormatted_address() {
		return formatted_address;
	}

}
