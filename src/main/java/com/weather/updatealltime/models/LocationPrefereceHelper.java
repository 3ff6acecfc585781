/*
 * Reads and stores one int, the saved location position, in preferences through PreferenceHelper
 * under the fixed key "POSITION". The class keeps no state, so every instance reads and writes the
 * same stored value.
 */
package com.weather.updatealltime.models;

import android.content.Context;

import com.weather.updatealltime.database.PreferenceHelper;

public class LocationPrefereceHelper {

    public int getLocationPosition(Context context) {
        return PreferenceHelper.getIntSPR("POSITION", context);
    }


    public void setLocationPosition(int locationPosition, Context context) {
        PreferenceHelper.saveIntSPR("POSITION", locationPosition, context);
    }
}
