/*
 * Handles the drawer's lock-screen switch. updateLockState rebinds the switch through bindSwitch,
 * which detaches listeners first, so this restore does not run this method again.
 * MainActivity.toggleLockScreen then makes the actual decision.
 */
package com.weather.updatealltime.fragments;

import android.widget.CompoundButton;

import com.weather.updatealltime.MainActivity;

/**
 * The switch goes back to its state at once; the lock screen may still ask (turn-off dialog,
 * overlay permission), and updateLockState moves the switch when the setting really changes.
 */
class LockSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationDrawerFragment fragment;

    LockSwitchListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        fragment.updateLockState(!isChecked, "LOCK_DRAWER");
        ((MainActivity) fragment.getActivity()).toggleLockScreen();
    }
}
