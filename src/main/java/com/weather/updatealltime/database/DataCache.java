/*
 * A single shared store, created on first use. Every access is synchronized, so all threads see
 * one map. Values are plain Objects that callers cast, and push replaces any earlier entry for the
 * same address.
 */
package com.weather.updatealltime.database;

import java.util.HashMap;

/** Weather kept in memory for the app's lifetime, keyed by the place's formatted address. */
public class DataCache {
    private static DataCache instance;

    private final HashMap<String, Object> entries = new HashMap<String, Object>();

    public static synchronized DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    public synchronized Object get(String formattedAddress) {
        // Returns null when nothing was pushed for that address.
        return entries.get(formattedAddress);
    }

    public synchronized void push(String formattedAddress, Object value) {
        entries.put(formattedAddress, value);
    }
}
