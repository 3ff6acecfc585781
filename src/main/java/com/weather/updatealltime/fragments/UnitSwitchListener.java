/*
 * Writes one switch's state under the key it was built with. The drawer creates one of these for
 * each of KEY_TEMPERATURE, KEY_DISTANCE and KEY_TIME_FORMAT, and reads the values back with
 * Boolean.parseBoolean.
 */
package com.weather.updatealltime.fragments;

import android.widget.CompoundButton;

import com.weather.updatealltime.database.PreferenceHelper;

/**
 * Saves a unit or clock setting as the string "true" or "false".
 */
class UnitSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationDrawerFragment fragment;
    final String key;

    UnitSwitchListener(NavigationDrawerFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PreferenceHelper.saveStringSPR(key, String.valueOf(isChecked), fragment.getContext());
    }
}
