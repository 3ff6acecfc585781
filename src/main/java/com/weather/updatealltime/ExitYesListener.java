/*
 * Yes button of the exit prompt: it calls finish on MainActivity once the user confirms leaving.
 */
package com.weather.updatealltime;

import android.content.DialogInterface;

class ExitYesListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitYesListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
