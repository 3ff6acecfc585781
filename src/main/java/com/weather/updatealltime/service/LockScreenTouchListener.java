package com.weather.updatealltime.service;

import android.view.MotionEvent;
import android.view.View;

/**
 * Attached only to the lock-screen page indicator in initViews.
 */
class LockScreenTouchListener implements View.OnTouchListener {
    final LockScreen screen;

    LockScreenTouchListener(LockScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consume every touch so the page indicator cannot be used to switch pages
        return true;
    }
}
