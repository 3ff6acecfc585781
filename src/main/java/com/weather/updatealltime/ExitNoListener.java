/*
 * No button of the exit prompt: it dismisses MainActivity's exitDialog field and leaves the
 * activity running.
 */
package com.weather.updatealltime;

import android.content.DialogInterface;

class ExitNoListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitNoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitDialog.dismiss();
    }
}
