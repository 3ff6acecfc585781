/*
 * Cancel button of the no-network prompt. It dismisses MainActivity's networkDialog field rather
 * than the clicked dialog, so that field must hold the shown prompt.
 */
package com.weather.updatealltime;

import android.content.DialogInterface;

class CancelNetworkListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelNetworkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.networkDialog.dismiss();
    }
}
