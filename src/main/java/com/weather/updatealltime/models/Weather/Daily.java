/*
 * Holds the daily block: an overall summary and icon, plus the list of DataDay entries. getData
 * returns the stored list itself, not a copy.
 */
package com.weather.updatealltime.models.Weather;

import java.io.Serializable;
import java.util.ArrayList;

/** The daily block of the forecast. */
public class Daily implements Serializable {
	private String summary;
	private String icon;
	private ArrayList<DataDay> data;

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
	public ArrayList<DataDay> getData() {
		return data;
	}

}
