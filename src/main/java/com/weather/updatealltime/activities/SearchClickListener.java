/*
 * Search button click. MyLocationActivity.search reads the text field and rejects blank input
 * itself.
 */
package com.weather.updatealltime.activities;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final MyLocationActivity activity;

    SearchClickListener(MyLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.search();
    }
}
