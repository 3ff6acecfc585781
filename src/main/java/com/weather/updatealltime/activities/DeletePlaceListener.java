/*
 * Delete button of one saved-place row. The row index is fixed when PlaceAdapter binds the row and
 * is then passed to deletePlace.
 */
package com.weather.updatealltime.activities;

import android.view.View;

class DeletePlaceListener implements View.OnClickListener {
    final MyLocationActivity activity;
    final int position;

    DeletePlaceListener(MyLocationActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        activity.deletePlace(position);
    }
}
