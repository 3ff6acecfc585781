/*
 * Serializable bundle of six on/off settings flags, all false on a freshly constructed object and
 * changed by writing the public fields directly.
 */
package com.weather.updatealltime.models;

import java.io.Serializable;

public class Settings implements Serializable {
	public boolean isNotifi = false;
	public boolean isNotifiSecond = false;
	public boolean isDistance = false;
	public boolean isTemperature = false;
	public boolean isLockScreen = false;
	public boolean isTimeFormat = false;

}
