/*
 * Serializable root of one forecast: timezone and offset strings, Currently, Daily and Hourly
 * sections, Flags, and the location it belongs to as latitude, longitude and formatted address.
 * Java serialization of this object also writes every non-null section, so each of those types
 * must be Serializable or writing throws NotSerializableException. updatedTime starts at 0.
 * WeatherRequest treats an updatedTime of 0 as "no earlier fetch" and never throttles it.
 */
package com.weather.updatealltime.models.Weather;

import java.io.Serializable;

public class WeatherEntity implements Serializable {
	private String timezone;
	private String offset;
	private Currently currently;
	private Daily daily;
	private Hourly hourly;
	private Flags flags;
	private long updatedTime = 0;

	/**
	 * Coordinates start as empty strings rather than "0" as in GeoPlace, so an entity whose
	 * location was never set has an empty latitude and longitude.
	 */
	private String longitude  = "";
	private String latitude  = "";
	/**
	 * Unlike the coordinates, this starts null, so callers must check it before calling string
	 * methods on it.
	 */
	private String addressFormatted;

	/**
	 * @return the timezone
	 */
	public String getTimezone() {
		return timezone;
	}
	/**
	 * @return the offset
	 */
	public String getOffset() {
		return offset;
	}
	/**
	 * @return the currently
	 */
	public Currently getCurrently() {
		return currently;
	}

	/**
	 * @return the daily
	 */
	public Daily getDaily() {
		return daily;
	}
	/**
	 * @return the hourly
	 */
	public Hourly getHourly() {
		return hourly;
	}
	/**
	 * @return the flags
	 */
	public Flags getFlags() {
		return flags;
	}
	/**
	 * @param timezone the timezone to set
	 */
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	/**
	 * @param offset the offset to set
	 */
	public void setOffset(String offset) {
		this.offset = offset;
	}


	/**
	 * @param currently the currently to set
	 */
	public void setCurrently(Currently currently) {
		this.currently = currently;
	}
	/**
	 * @param daily the daily to set
	 */
	public void setDaily(Daily daily) {
		this.daily = daily;
	}
	/**
	 * @param hourly the hourly to set
	 */
	public void setHourly(Hourly hourly) {
		this.hourly = hourly;
	}
	/**
	 * @param flags the flags to set
	 */
	public void setFlags(Flags flags) {
		this.flags = flags;
	}
	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}
	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the addressFormatted
	 */
	public String getAddressFormatted() {
		return addressFormatted;
	}
	/**
	 * @param addressFormatted the addressFormatted to set
	 */
	public void setAddressFormatted(String addressFormatted) {
		this.addressFormatted = addressFormatted;
	}
	/**
	 * @return the updatedTime
	 */
	public long getUpdatedTime() {
		return updatedTime;
	}
	/**
	 * @param updatedTime the updatedTime to set
	 */
	public void setUpdatedTime(long updatedTime) {
		// WeatherRequest subtracts this value from System.currentTimeMillis, so it has to be a
		// millisecond epoch time for the 5- and 30-minute throttles to work.
		this.updatedTime = updatedTime;
	}


}
