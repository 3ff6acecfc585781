/*
 * Reports each touch on an hour row with its bound position; returning false leaves the event
 * unconsumed, so the row's click still fires.
 */
package com.weather.updatealltime.ui;

import android.view.MotionEvent;
import android.view.View;

class HourTouchListener implements View.OnTouchListener {
    final int position;
    final HourAdapter adapter;

    HourTouchListener(HourAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.adapter.touchListener.onItemTouch(view, this.position);
        return false;
    }
}
