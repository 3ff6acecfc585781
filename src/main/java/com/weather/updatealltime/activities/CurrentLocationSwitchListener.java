/*
 * Saves the current-location switch as KEY_CURRENT_LOCATION and marks the list as changed, so
 * leaving the picker reports a change even when no place was chosen.
 */
package com.weather.updatealltime.activities;

import android.widget.CompoundButton;

import com.weather.updatealltime.database.PreferenceHelper;

class CurrentLocationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MyLocationActivity activity;

    CurrentLocationSwitchListener(MyLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", isChecked, activity);
        activity.listChanged = true;
    }
}
