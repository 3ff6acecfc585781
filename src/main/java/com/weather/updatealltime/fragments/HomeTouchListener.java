/*
 * Runs the same scroll-offset check on every touch event, including touches that have not scrolled
 * anything yet. Swipe refresh is therefore set from the current scrollY before the scroll view
 * handles the gesture.
 */
package com.weather.updatealltime.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pull to refresh works only at the top of the page. Returning false lets the scroll view handle
 * the touch.
 */
class HomeTouchListener implements View.OnTouchListener {
    final WeatherHomeFragment fragment;

    HomeTouchListener(WeatherHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.swipeRefresh.setEnabled(fragment.weatherScroll.getScrollY() == 0);
        return false;
    }
}
