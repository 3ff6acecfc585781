/*
 * A single callback carrying a locked flag and a lockFor string.
 */
package com.weather.updatealltime.weather;

/** Told when the lock screen is switched on or off elsewhere. */
public interface HomeListener {
    void updateLockState(boolean isLocked, String lockFor);
}
