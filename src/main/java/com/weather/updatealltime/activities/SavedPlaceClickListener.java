/*
 * Tapping a saved place passes its row position to selectPlace, which returns that place's name
 * without editing the list.
 */
package com.weather.updatealltime.activities;

import android.view.View;
import android.widget.AdapterView;

class SavedPlaceClickListener implements AdapterView.OnItemClickListener {
    final MyLocationActivity activity;

    SavedPlaceClickListener(MyLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectPlace(position);
    }
}
