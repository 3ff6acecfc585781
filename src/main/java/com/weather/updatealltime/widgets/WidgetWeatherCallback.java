/*
 * Turns one weather answer into a widget layout. It parses the result text, stops if there are no
 * current conditions, fills in the address, the formatted temperature and the icon, attaches a tap
 * that opens MainActivity, and pushes the views to every widget id. The context and address are
 * fixed at construction, so each request needs its own callback.
 */
package com.weather.updatealltime.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.weather.updatealltime.MainActivity;
import com.weather.updatealltime.R;
import com.weather.updatealltime.models.Weather.Currently;
import com.weather.updatealltime.models.Weather.WeatherEntity;
import com.weather.updatealltime.network.RequestType;
import com.weather.updatealltime.network.WeatherCallback;
import com.weather.updatealltime.utils.WeatherUtils;

/**
 * Draws the fetched weather on every widget of WidgetsProvider. An error leaves the widgets as they
 * were.
 */
class WidgetWeatherCallback implements WeatherCallback {
    final Context context;
    final String address;

    WidgetWeatherCallback(Context context, String address) {
        this.context = context;
        this.address = address;
    }

    @Override
    public void onResult(RequestType requestType, String result) {
        WeatherEntity weather = WeatherUtils.parseWeather(result);
        // A parse that yields nothing, or yields no current block, returns without touching the
        // widgets, the same outcome as onError.
        if (weather == null || weather.getCurrently() == null) {
            return;
        }
        Currently currently = weather.getCurrently();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        views.setTextViewText(R.id.tv_address_widget, address);
        views.setTextViewText(R.id.tv_temperature_widget, WeatherUtils.formatTemperature(currently.getTemperature(), context));
        views.setImageViewResource(R.id.iv_weather_widget, WeatherUtils.getWeatherIcon(currently.getIcon()));
        // MainActivity selects the page of KEY_LOCATION_WIDGET when KEY_HAS_WIDGET is set.
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is required because the context is not an activity. CLEAR_TOP brings an
        // existing MainActivity forward instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_LOCATION_WIDGET", address);
        intent.putExtra("KEY_HAS_WIDGET", true);
        views.setOnClickPendingIntent(R.id.ll_widget_root,
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // One RemoteViews is applied to all ids, so every widget shows the same place; an empty id
        // array leaves nothing to update.
        int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context, WidgetsProvider.class));
        manager.updateAppWidget(widgetIds, views);
    }

    @Override
    public void onError(RequestType requestType, int error, String message) {
    }
}
