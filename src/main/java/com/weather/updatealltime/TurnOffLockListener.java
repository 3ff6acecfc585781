/*
 * Confirm button of the turn-off prompt. The steps run in order: saved setting, in-memory flag,
 * service stop, then both lock views.
 */
package com.weather.updatealltime;

import android.content.DialogInterface;

import com.weather.updatealltime.database.PreferenceHelper;

/**
 * Turns the lock screen off and updates both the home icon and the drawer's lock switch.
 */
class TurnOffLockListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    TurnOffLockListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The saved KEY_LOCK_SCREEN value lasts across restarts, and lockScreenOn mirrors it for
        // the running session.
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false, activity);
        activity.lockScreenOn = false;
        activity.stopLockService();
        activity.updateLockState(false, "LOCK_HOME");
        activity.homeListener.updateLockState(false, "LOCK_HOME");
    }
}
