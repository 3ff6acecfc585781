/*
 * Cancel button of the GPS prompt: it only dismisses the dialog that was clicked and changes no
 * setting.
 */
package com.weather.updatealltime;

import android.content.DialogInterface;

class CancelGpsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelGpsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
