/*
 * Posts or updates a persistent notification with the current temperature for the chosen address.
 * Each intent runs fetchWeather, which picks the address the same way as the lock screen, cancels
 * the notification when there is none, and requests weather; onResult parses the reply into
 * weather and calls showNotification. showNotification cancels the notification while
 * KEY_NOTIFICATION_SECOND is off, otherwise fills a custom layout and picks a small-icon level
 * from the rounded temperature. All posting and cancelling uses id 1122.
 */
package com.weather.updatealltime.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.utility.UtilsLib;
import com.weather.updatealltime.MainActivity;
import com.weather.updatealltime.R;
import com.weather.updatealltime.utils.WeatherUtils;
import com.weather.updatealltime.database.Preference;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.models.Location.Address;
import com.weather.updatealltime.models.Weather.Currently;
import com.weather.updatealltime.models.Weather.WeatherEntity;
import com.weather.updatealltime.network.RequestType;
import com.weather.updatealltime.network.WeatherCallback;
import com.weather.updatealltime.network.WeatherRequest;

import java.lang.reflect.Type;

public class NotificationService extends IntentService implements Response.ErrorListener, WeatherCallback {
    private WeatherEntity weather;
    /**
     * Formatted address shown on the notification; set in fetchWeather only when the address has a
     * location.
     */
    private String addressText;
    private Address address = new Address();

    public NotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        fetchWeather();
    }

    /**
     * Network errors are ignored, leaving any posted notification unchanged.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    /**
     * Request errors likewise leave the notification as it is.
     */
    @Override
    public void onError(RequestType type, int what, String msg) {

    }

    @Override
    public void onResult(
            RequestType type, String message) {
        // A reply that fails to parse sets weather to null, so showNotification posts nothing,
        // though it still cancels when the setting is off.
        if (type.equals(RequestType.NOTIFI_TEMP_WEATHER)) {
            weather = WeatherUtils.parseWeather(message);
            showNotification();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    public void showNotification() {
        if (!PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", this)) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.cancel(1122);
        } else {
            if (weather != null) {
                Currently currently = weather.getCurrently();
                String currentTimeStr;
                int temperature = 0;
                String textTemp = "";
                // The unit setting is stored as a string; anything other than "true", including a
                // missing value, means Celsius.
                boolean isFahrenheit = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", this));
                if (isFahrenheit) {
                    // The reply's temperature is shown as is in Fahrenheit; the Celsius branch
                    // converts it with toCelsius.
                    temperature = (int) Math.round(currently.getTemperature());
                    textTemp = temperature + "\u00b0F (" + WeatherUtils.getSummaryText(currently.getSummary(), this) + ")";
                    // Negative temperatures are shifted into a positive icon level range
                    if (-130 <= temperature && temperature <= -1) {
                        // The text was built before this shift, so it keeps the sign: -5°F still
                        // reads -5 while the icon level becomes 145. Levels 141 to 270 thus stand
                        // for -1 to -130.
                        temperature = 140 - temperature;
                    }
                } else {
                    temperature = (int) Math.round(WeatherUtils.toCelsius(currently.getTemperature()));
                    textTemp = temperature + "\u00b0C (" + WeatherUtils.getSummaryText(currently.getSummary(), this) + ")";
                    if (-60 <= temperature && temperature <= -1) {
                        // Same shift for Celsius: -5 becomes level 65, so -1 to -60 map to levels
                        // 61 to 120.
                        temperature = 60 - temperature;
                    }
                }
                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_layout_notification);
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Tapping opens MainActivity; with request code 0 and no flags, later calls reuse
                // the same PendingIntent.
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
                Notification.Builder builder = new Notification.Builder(this);
                if (isFahrenheit) {
                    // The level argument selects which image of the drawable is shown for this
                    // temperature.
                    builder.setSmallIcon(R.drawable.temp_image_f, temperature);
                } else {
                    builder.setSmallIcon(R.drawable.temp_image_c, temperature);
                }
                builder.setAutoCancel(true);
                builder.setContentIntent(pIntent);
                builder.setContent(remoteViews);
                builder.setOngoing(true);
                // 24-hour time by default, replaced by the 12-hour form with AM/PM when
                // isTimeFormat12 is true.
                currentTimeStr = UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm");
                if (isTimeFormat12()) {
                    currentTimeStr = UtilsLib.getDateTime(System.currentTimeMillis(), "hh:mm a");
                }
                remoteViews.setTextViewText(R.id.tv_temperature_second, textTemp);
                remoteViews.setTextViewText(R.id.tv_address_second, addressText);
                remoteViews.setImageViewResource(R.id.iv_large_weather, WeatherUtils.getWeatherIcon(currently.getIcon()));
                remoteViews.setImageViewResource(R.id.iv_small_weather, WeatherUtils.getWeatherIcon(currently.getIcon()));
                remoteViews.setTextViewText(R.id.tv_time_system, currentTimeStr);
                Notification notification = builder.build();
                // Plain assignment replaces every flag the builder set, leaving only
                // FLAG_NO_CLEAR, so clearing all notifications does not remove this one.
                notification.flags = Notification.FLAG_NO_CLEAR;
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id makes each update replace the previous notification.
                notificationManager.notify(1122, notification);
            }
        }
    }

    /**
     * Resets address first so one from an earlier intent is never reused. With no address the
     * notification is cancelled; an address lacking geometry or location requests nothing and
     * leaves the notification alone; offline, no request is made.
     */
    public void fetchWeather() {
        Type typeArray;
        boolean isCurrentLocation = PreferenceHelper.getBooleanSPR(
                "KEY_CURRENT_LOCATION", this);
        typeArray = new NotificationAddressTypeToken(NotificationService.this).getType();
        address = null;
        if (isCurrentLocation) {
            address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", typeArray, this);
        } else {
            if (Preference.getAndress(this) != null && Preference.getAndress(this).size() > 0) {
                address = Preference.getAndress(this).get(0);
            }
        }
        if (address == null) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.cancel(1122);
        }
        if (address != null && address.getGeometry() != null
                && address.getGeometry().getLocation() != null) {
            addressText = address.getFormatted_address();
            double lng = address.getGeometry().getLocation().getLng();
            double lat = address.getGeometry().getLocation().getLat();
            if (WeatherUtils.isNetworkAvailable(this)) {
                WeatherRequest request = new WeatherRequest(RequestType.NOTIFI_TEMP_WEATHER,
                        this);
                request.requestWeather(lat, lng, -1);
            }
        }
    }

    /**
     * Reads KEY_TIME_FORMAT as a string; "true" means 12-hour display, anything else or a missing
     * value means 24-hour.
     */
    public boolean isTimeFormat12() {
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", this));
    }

}
