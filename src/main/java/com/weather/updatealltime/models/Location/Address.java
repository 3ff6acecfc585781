/*
 * Serializable address record holding formatted text, a Geometry, a numeric id, and country and
 * city strings, plus an isAdView flag that defaults to false.
 */
package com.weather.updatealltime.models.Location;

import java.io.Serializable;

public class Address implements Serializable{
	private boolean isAdView = false;
	private   int		  id;
	private String formatted_address;
	private Geometry geometry;
	public String country = "";
    public String city = "";

	/**
	 * Leaves formatted_address and geometry null, id at 0, and country and city empty.
	 */
	public Address()
	{
		
	}
	/**
	 * Sets only the formatted text and the flag. Geometry stays null and id stays 0 until their
	 * setters run, so anything reading getGeometry must handle null.
	 */
	public Address(String formatted_address, boolean isAdView)
	{
		this.formatted_address = formatted_address;
		this.isAdView = isAdView;
	}
	/**
	 * @return the formatted_address
	 */
	public String getFormatted_address() {
		return formatted_address;
	}
	/**
	 * @return the geometry
	 */
	public Geometry getGeometry() {
		return geometry;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @return the isAdView
	 */
	public boolean isAdView() {
		return isAdView;
	}
	/**
	 * @param isAdView the isAdView to set
	 */
	public void setAdView(boolean isAdView) {
		this.isAdView = isAdView;
	}
	/**
	 * @param formatted_address the formatted_address to set
	 */
	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	/**
	 * @param geometry the geometry to set
	 */
	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	
}
