/*
 * Caches the views of one detail row so the owning DetailsAdapter can bind them without looking
 * them up again. Fields stay null for views the row's layout does not have.
 */
package com.weather.updatealltime.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A detail row's views; an ad row sets only adContainer.
 */
class DetailsHolder {
    final DetailsAdapter adapter;
    ViewGroup adContainer;
    TextView timeText, dayText, temperature, temperatureUnit, minTemp, maxTemp, apparentTemp, dewPoint,
            humidity, precipitation, windSpeed, windDirection, cloudCover, pressure;
    ImageView weatherIcon;
    LinearLayout temperatureLayout, minMaxLayout;

    DetailsHolder(DetailsAdapter adapter) {
        this.adapter = adapter;
    }
}
