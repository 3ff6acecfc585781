/*
 * Button that keeps the lock screen on: it only dismisses the clicked dialog and changes no
 * setting or service.
 */
package com.weather.updatealltime;

import android.content.DialogInterface;

class KeepLockListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    KeepLockListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
