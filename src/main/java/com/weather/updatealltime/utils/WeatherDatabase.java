/*
 * Creates the single geo_place table that GeoPlaceStore reads and writes.
 */
package com.weather.updatealltime.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's database: one table of GeoPlace rows, one row per rounded lat/lng. */
public class WeatherDatabase extends SQLiteOpenHelper {
    static final String TABLE_GEO_PLACE = "geo_place";
    static final String LATITUDE = "latitude";
    static final String LONGITUDE = "longitude";
    static final String FULL_ADDRESS_NAME = "full_address_name";
    static final String SHORT_ADDRESS_NAME = "short_address_name";

    public WeatherDatabase(Context context) {
        // Schema version 1; raising it makes onUpgrade run on devices that already have the file.
        super(context, "weather.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The coordinates are NOT NULL, so saving a place without them fails. The UNIQUE pair is
        // what makes GeoPlaceStore's CONFLICT_REPLACE overwrite a row.
        db.execSQL("CREATE TABLE " + TABLE_GEO_PLACE + " (" + LATITUDE + " TEXT NOT NULL, " + LONGITUDE + " TEXT NOT NULL, "
                + FULL_ADDRESS_NAME + " TEXT, " + SHORT_ADDRESS_NAME + " TEXT, UNIQUE(" + LATITUDE + ", " + LONGITUDE + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops every cached name, and lookups return null until places are saved
        // again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GEO_PLACE);
        onCreate(db);
    }
}
