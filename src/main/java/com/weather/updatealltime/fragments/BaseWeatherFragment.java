/*
 * Base of the weather fragments. It keeps the MainActivity it is attached to, relays
 * WeatherCallback results to two overridable hooks, reads three unit settings from
 * PreferenceHelper and offers empty refresh hooks. createDetailsView builds the shared detail
 * screen from a row list and the KEY_TIMEZONE argument. It adds a native ad row and switches
 * MainActivity's background, toolbar icon and title into detail mode.
 */
package com.weather.updatealltime.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weather.updatealltime.MainActivity;
import com.weather.updatealltime.R;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.network.RequestType;
import com.weather.updatealltime.network.WeatherCallback;
import com.weather.updatealltime.ui.DetailsAdapter;
import com.weather.updatealltime.utils.AdLoader;
import com.weather.updatealltime.weather.AdIds;

import java.util.ArrayList;

/**
 * Hands network results to onRequestSuccess and onRequestError, and reads the unit settings,
 * which are saved as the strings "true" and "false".
 */
public class BaseWeatherFragment extends Fragment implements WeatherCallback, Response.ErrorListener {
    protected MainActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes every host is MainActivity; attaching to any other activity throws
        // ClassCastException here.
        mainActivity = (MainActivity) context;
    }

    public boolean isFahrenheit() {
        // parseBoolean returns true only for the text true in any case; null or any other text
        // gives false.
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", getContext()));
    }

    /**
     * KEY_DISTANCE true means miles, so metric is the default.
     */
    public boolean isMetric() {
        // Example: an unset value makes parseBoolean false, so isMetric returns true; a saved
        // "true" makes it return false.
        return !Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", getContext()));
    }

    public boolean is12HourFormat() {
        // An unset value reads as false, so the result is not 12-hour unless "true" was saved.
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", getContext()));
    }

    /**
     * Empty default hooks; subclasses override the ones they need, and the rest do nothing.
     */
    public void updateUnits() {
    }

    public void refreshWeatherViews() {
    }

    public void refreshSunTimes() {
    }

    @Override
    public void onResult(RequestType requestType, String result) {
        onRequestSuccess(requestType, result);
    }

    @Override
    public void onError(RequestType requestType, int error, String message) {
        onRequestError(requestType, error, message);
    }

    public void onRequestSuccess(RequestType type, String response) {
    }

    public void onRequestError(RequestType type, int errorCode, String messErr) {
    }

    /**
     * Volley's own error callback does nothing here; only WeatherCallback errors reach
     * onRequestError.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    /**
     * The detail screens: one list of the given rows plus a native ad as the last row, which
     * DetailsAdapter casts to NativeExpressAdView. Opening one puts MainActivity in detail mode;
     * its toolbar and back key return home through handleMenuClick and handleBack.
     */
    View createDetailsView(LayoutInflater inflater, ViewGroup container, ArrayList<?> rows, String mode, int titleRes) {
        // Counted once for each detail view created, before its ad is built.
        AdIds.adCounter++;
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        // Copied into a new list, so the ad row is added without changing the caller's list. For
        // example, 7 day rows become 8 items with the ad last.
        ArrayList<Object> items = new ArrayList<Object>(rows);
        items.add(AdLoader.createNativeAd(getContext()));
        // The fragment must be created with arguments; with none, this line throws.
        String timezone = getArguments().getString("KEY_TIMEZONE");
        ListView list = view.findViewById(R.id.lv_details);
        // The units are read once here, so a setting changed later shows only when the view is
        // built again.
        list.setAdapter(new DetailsAdapter(getContext(), items, items, timezone, mode, isFahrenheit(), isMetric(), is12HourFormat()));
        mainActivity.setHomeBackground(R.drawable.bg_search_location);
        mainActivity.setToolbarIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_back));
        mainActivity.setTitleHideLocation(getString(titleRes));
        return view;
    }
}
