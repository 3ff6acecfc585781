/*
 * Serializable holder for a forecast's flags block: a list of source names and a units string.
 * Both are null until their setters run, so readers must check before using them.
 */
package com.weather.updatealltime.models.Weather;

import java.io.Serializable;
import java.util.ArrayList;

public class Flags implements Serializable {
	private ArrayList<String> sources;
	private String units;
	
	/**
	 * @return the sources
	 */
	public ArrayList<String> getSources() {
		return sources;
	}
	/**
	 * @return the units
	 */
	public String getUnits()
	{
		return units;

	}
	/**
	 * @param sources the sources to set
	 */
	public void setSources(ArrayList<String> sources) {
		this.sources = sources;
	}
	/**
	 * @param units the units to set
	 */
	public void setUnits(String units)
	{
		this.units = units;
	}

}
