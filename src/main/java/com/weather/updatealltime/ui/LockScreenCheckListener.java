/*
 * Lock-screen switch handler: checking enables the fragment's lock screen and stores true under
 * KEY_LOCK_SCREEN, unchecking disables it and stores false. The fragment call runs before the
 * save, and the value is stored as a boolean.
 */
package com.weather.updatealltime.ui;

import android.widget.CompoundButton;

import com.weather.updatealltime.database.PreferenceHelper;

class LockScreenCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainFragment fragment;

    LockScreenCheckListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.fragment.enableLockScreen();
            PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, this.fragment.context);
            return;
        }
        this.fragment.disableLockScreen();
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false, this.fragment.context);
    }
}
