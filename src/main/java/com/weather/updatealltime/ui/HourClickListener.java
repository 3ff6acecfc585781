/*
 * Click handler for hour rows: passes the view and flag false to the adapter's clickListener, and
 * does nothing when that is null.
 */
package com.weather.updatealltime.ui;

import android.view.View;

class HourClickListener implements View.OnClickListener {
    final HourAdapter adapter;

    HourClickListener(HourAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(view, false);
        }
    }
}
