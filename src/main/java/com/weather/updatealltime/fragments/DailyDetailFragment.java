/*
 * Detail screen for daily forecasts. It reads the serialized KEY_DAY list from its arguments and
 * lets createDetailsView build the list in day mode under the daily title.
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
 * Daily details: the KEY_DAY list shown in the KEY_TIMEZONE zone.
 */
public class DailyDetailFragment extends BaseWeatherFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // KEY_DAY must be in the arguments; null rows would make the list copy in
        // createDetailsView throw.
        ArrayList<?> days = (ArrayList<?>) getArguments().getSerializable("KEY_DAY");
        return createDetailsView(inflater, container, days, AdIds.DAY_MODE, R.string.title_daily);
    }
}
