/*
 * Forwards a title click to MainActivity.onItemAction with action 0; the mapping of that action
 * lives in onItemAction.
 */
package com.weather.updatealltime;

import android.view.View;

/**
 * The title opens the place picker.
 */
class TitleClickListener implements View.OnClickListener {
    final MainActivity activity;

    TitleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onItemAction(0);
    }
}
