/*
 * On every touch it asks the fragment's refresher to requestDisallowIntercept, then returns false
 * so the touched view still handles the event itself.
 */
package com.weather.updatealltime.ui;

import android.view.MotionEvent;
import android.view.View;

class RefreshTouchListener implements View.OnTouchListener {
    final MainFragment fragment;

    RefreshTouchListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.fragment.refresher.requestDisallowIntercept();
        return false;
    }
}
