/*
 * Handles the system's widget update broadcast and the app's own update action alike, by picking
 * one place and starting a weather request. Nothing waits for the answer; WidgetWeatherCallback
 * redraws the widgets when it arrives.
 */
package com.weather.updatealltime.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.weather.updatealltime.database.Preference;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.models.Location.Address;
import com.weather.updatealltime.network.RequestType;
import com.weather.updatealltime.network.WeatherRequest;
import com.weather.updatealltime.utils.WeatherUtils;

import java.util.ArrayList;

/**
 * The home-screen widget: on an update, or when the app says its places changed, it fetches the
 * weather of the current place (or the first saved one) and WidgetWeatherCallback draws it.
 */
public class WidgetsProvider extends AppWidgetProvider {
    private static final String ACTION_UPDATE = "tohsoft.com.widgetsexample.intent.action.ACTION_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass still dispatches its standard callbacks; the fetch below is started from
        // the action itself.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action) || ACTION_UPDATE.equals(action)) {
            requestWeather(context);
        }
    }

    private void requestWeather(Context context) {
        Address address = null;
        // With the current-location option on, only the stored address object is used, even when
        // it is absent; the saved list is never a fallback.
        if (PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", context)) {
            address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", Address.class, context);
        } else {
            ArrayList<Address> places = Preference.getAndress(context);
            if (places != null && !places.isEmpty()) {
                address = places.get(0);
            }
        }
        // A missing address, geometry or location, or no network, returns silently and the widgets
        // keep their old content.
        if (address == null || address.getGeometry() == null || address.getGeometry().getLocation() == null
                || !WeatherUtils.isNetworkAvailable(context)) {
            return;
        }
        double lat = address.getGeometry().getLocation().getLat();
        double lng = address.getGeometry().getLocation().getLng();
        // The receiver's context is gone when the answer arrives, hence the application context.
        WidgetWeatherCallback callback = new WidgetWeatherCallback(context.getApplicationContext(), address.getFormatted_address());
        // The request is tagged WIDGET_WEATHER and answered through the callback.
        new WeatherRequest(RequestType.WIDGET_WEATHER, callback).requestWeather(lat, lng, 0);
    }
}
