/*
 * A single no-argument callback, run by whoever holds the listener.
 */
package com.weather.updatealltime.weather;

public interface UpdateListener {
    void execute();
}
