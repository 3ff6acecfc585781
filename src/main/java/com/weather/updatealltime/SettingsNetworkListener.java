/*
 * Settings button of the no-network prompt. What to open is left to
 * MainActivity.checkNetworkOrSettings.
 */
package com.weather.updatealltime;

import android.content.DialogInterface;

class SettingsNetworkListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    SettingsNetworkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.checkNetworkOrSettings();
    }
}
