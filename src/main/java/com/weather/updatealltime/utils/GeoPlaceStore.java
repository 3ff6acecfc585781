/*
 * Reads and writes cached address names in WeatherDatabase's geo_place table, keyed by latitude
 * and longitude text. Each call opens its own database helper and closes it in a finally block, so
 * no connection outlives the call.
 */
package com.weather.updatealltime.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weather.updatealltime.models.GeoPlace;

/** Address names cached by the "#.####" latitude and longitude strings. */
public class GeoPlaceStore {

    /** Replaces any row of the same latitude and longitude. */
    public static void savePlace(Context context, GeoPlace place) {
        WeatherDatabase database = new WeatherDatabase(context);
        try {
            ContentValues values = new ContentValues();
            values.put(WeatherDatabase.LATITUDE, place.latitude);
            values.put(WeatherDatabase.LONGITUDE, place.longitude);
            values.put(WeatherDatabase.FULL_ADDRESS_NAME, place.full_address_name);
            values.put(WeatherDatabase.SHORT_ADDRESS_NAME, place.short_address_name);
            // With the table's UNIQUE(latitude, longitude) constraint, CONFLICT_REPLACE deletes
            // the old row and inserts this one, so saving again overwrites both names.
            database.getWritableDatabase().insertWithOnConflict(WeatherDatabase.TABLE_GEO_PLACE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            database.close();
        }
    }

    /** Returns null when no place is saved for these coordinates. */
    public static GeoPlace findPlace(Context context, String latitude, String longitude) {
        WeatherDatabase database = new WeatherDatabase(context);
        Cursor cursor = null;
        try {
            // Matching is exact text equality, so "12.34" and "12.340" are different keys; callers
            // must build both strings the same way on save and lookup.
            cursor = database.getReadableDatabase().query(WeatherDatabase.TABLE_GEO_PLACE,
                    new String[]{WeatherDatabase.FULL_ADDRESS_NAME, WeatherDatabase.SHORT_ADDRESS_NAME},
                    WeatherDatabase.LATITUDE + " = ? AND " + WeatherDatabase.LONGITUDE + " = ?",
                    new String[]{latitude, longitude}, null, null, null);
            // The UNIQUE constraint allows at most one matching row, so only the first row is
            // read.
            if (!cursor.moveToFirst()) {
                return null;
            }
            GeoPlace place = new GeoPlace();
            place.latitude = latitude;
            place.longitude = longitude;
            // The column indices follow the projection order: 0 is the full name, 1 the short
            // name.
            place.full_address_name = cursor.getString(0);
            place.short_address_name = cursor.getString(1);
            return place;
        } finally {
            // The cursor stays null if query threw, so it is closed only when it exists.
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
    }
}
