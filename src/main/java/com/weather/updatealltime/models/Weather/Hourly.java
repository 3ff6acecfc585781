/*
 * Holds the hourly block: a summary, an icon and the hour entries as DataHour, which share
 * Currently's fields. getData returns the stored list itself.
 */
package com.weather.updatealltime.models.Weather;

import java.io.Serializable;
import java.util.ArrayList;

/** The hourly block of the forecast. */
public class Hourly implements Serializable {
	private String summary;
	private String icon;
	private ArrayList<DataHour> data;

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
	 * @return the data
	 */
	public ArrayList<DataHour> getData() {
		return data;
	}

}
