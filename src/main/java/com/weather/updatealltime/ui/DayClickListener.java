/*
 * Click handler for day rows: forwards the view with flag false to the adapter's clickListener,
 * doing nothing when none was given.
 */
package com.weather.updatealltime.ui;

import android.view.View;

class DayClickListener implements View.OnClickListener {
    final DayAdapter adapter;

    DayClickListener(DayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.clickListener != null) {
            this.adapter.clickListener.onItemClick(view, false);
        }
    }
}
