/*
 * Detail screen for hourly forecasts. It reads the serialized KEY_HOURLY list from its arguments
 * and lets createDetailsView build the list in hour mode under the hourly title.
 */
package com.weather.updatealltime.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weather.updatealltime.R;
import com.weather.updatealltime.weather.AdIds;

import java.util.ArrayList;

/**
 * Hourly details: the KEY_HOURLY list shown in the KEY_TIMEZONE zone.
 */
public class DrawerFragment extends BaseWeatherFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // KEY_HOURLY must be in the arguments; null rows would make the list copy in
        // createDetailsView throw.
        ArrayList<?> hours = (ArrayList<?>) getArguments().getSerializable("KEY_HOURLY");
        return createDetailsView(inflater, container, hours, AdIds.HOUR_MODE, R.string.title_hourly);
    }
}
