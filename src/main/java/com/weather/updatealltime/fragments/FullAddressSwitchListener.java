/*
 * Saves the full-address switch's new state as a boolean under KEY_FULL_ADDRESS. The drawer's
 * onResume reads the same key back and rebinds the switch without running this listener.
 */
package com.weather.updatealltime.fragments;

import android.widget.CompoundButton;

import com.weather.updatealltime.database.PreferenceHelper;

class FullAddressSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationDrawerFragment fragment;

    FullAddressSwitchListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PreferenceHelper.saveBooleanSPR("KEY_FULL_ADDRESS", isChecked, fragment.getContext());
    }
}
