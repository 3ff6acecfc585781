/*
 * Keeps the home lock icon in step when the lock was turned off elsewhere. It only redraws and
 * leaves the saved setting and the service alone.
 */
package com.weather.updatealltime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The lock screen sends this only after the lock setting was turned off.
 */
class UnlockReceiver extends BroadcastReceiver {
    final MainActivity activity;

    UnlockReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateLockState(false, "LOCK_HOME");
    }
}
