/*
 * A click on the lock icon hands the on/off decision to MainActivity.toggleLockScreen; no state is
 * kept here.
 */
package com.weather.updatealltime;

import android.view.View;

class LockClickListener implements View.OnClickListener {
    final MainActivity activity;

    LockClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleLockScreen();
    }
}
