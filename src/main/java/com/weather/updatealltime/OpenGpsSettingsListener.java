/*
 * Settings button of the GPS prompt. It opens the system location source screen for a result, so
 * MainActivity hears back with request code 116 when the user returns.
 */
package com.weather.updatealltime;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * onActivityResult starts location detection for code 116 once GPS is on.
 */
class OpenGpsSettingsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    OpenGpsSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 116);
    }
}
