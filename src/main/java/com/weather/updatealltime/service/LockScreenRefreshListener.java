/*
 * Swipe-refresh listener that reloads LockScreen's weather for the chosen address whenever the
 * layout fires a refresh.
 */
package com.weather.updatealltime.service;

import android.support.v4.widget.SwipeRefreshLayout;

class LockScreenRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final LockScreen screen;

    LockScreenRefreshListener(LockScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onRefresh() {
        this.screen.loadLocationWeather();
    }
}
