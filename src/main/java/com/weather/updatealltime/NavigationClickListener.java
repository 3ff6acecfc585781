/*
 * Toolbar navigation click, forwarded to MainActivity.handleMenuClick, which also takes detail
 * screens back home.
 */
package com.weather.updatealltime;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {
    final MainActivity activity;

    NavigationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleMenuClick();
    }
}
