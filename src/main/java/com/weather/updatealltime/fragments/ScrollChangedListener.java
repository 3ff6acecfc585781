/*
 * Rechecks the scroll offset on every view-tree scroll. A scrollY of 120 turns swipe refresh off,
 * and a scrollY of 0 turns it back on.
 */
package com.weather.updatealltime.fragments;

import android.view.ViewTreeObserver;

/**
 * Pull to refresh works only at the top of the page.
 */
class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    final WeatherHomeFragment fragment;

    ScrollChangedListener(WeatherHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged() {
        fragment.swipeRefresh.setEnabled(fragment.weatherScroll.getScrollY() == 0);
    }
}
