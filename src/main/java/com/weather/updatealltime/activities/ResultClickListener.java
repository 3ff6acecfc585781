/*
 * Tapping a search hit passes its row position to addPlace, which indexes the results list this
 * adapter shows.
 */
package com.weather.updatealltime.activities;

import android.view.View;
import android.widget.AdapterView;

class ResultClickListener implements AdapterView.OnItemClickListener {
    final MyLocationActivity activity;

    ResultClickListener(MyLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.addPlace(position);
    }
}
