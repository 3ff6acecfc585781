/*
 * Fetches weather when started and shows it as notification 1100. onHandleIntent picks an address.
 * It takes the current-location address stored under KEY_OBJECT_ADDRESS when KEY_CURRENT_LOCATION
 * is set, otherwise the first saved address. It then requests weather for that address's
 * coordinates as RequestType.NOTIFI_WEATHER. The reply arrives in onResult, which parses it into
 * the weather field and builds the notification, titled with formattedAddress from the same run.
 * Both error callbacks are empty, so a failed request leaves any earlier notification as it is.
 */
package com.weather.updatealltime.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weather.updatealltime.MainActivity;
import com.weather.updatealltime.database.Preference;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.models.Location.Address;
import com.weather.updatealltime.models.Weather.Currently;
import com.weather.updatealltime.models.Weather.WeatherEntity;
import com.weather.updatealltime.network.RequestType;
import com.weather.updatealltime.network.WeatherCallback;
import com.weather.updatealltime.network.WeatherRequest;
import com.weather.updatealltime.utils.WeatherUtils;

import java.lang.reflect.Type;

public class AlarmService extends IntentService implements Response.ErrorListener, WeatherCallback {
    private WeatherEntity weather;
    private Address address = new Address();
    private String formattedAddress;

    public AlarmService() {
        super("AlarmService");
    }

    // Will be called asynchronously by Android
    @Override
    protected void onHandleIntent(Intent intent) {
        fetchWeatherForLocation();
    }

    private void showWeatherNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (weather != null) {
            Currently currently = weather.getCurrently();
            // Result of WeatherUtils.toCelsius rounded to the nearest whole degree, e.g. 21.6
            // gives 22 and 21.4 gives 21.
            long temp = Math.round(WeatherUtils.toCelsius(currently.getTemperature()));
            String summary = temp + "\u00b0C (" + WeatherUtils.getSummaryText(currently.getSummary(), this) + ")";
            int requireNotifWeatherIcon = WeatherUtils.getWeatherIcon(currently.getIcon());
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 for this
            // intent, so a tap uses this one.
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentIntent(pIntent)
                    .setContentTitle(formattedAddress)
                    .setContentText(summary)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(requireNotifWeatherIcon);

            Notification notification = builder.build();
            // show the notification
            manager.notify(1100, notification);
        }
    }

    private void fetchWeatherForLocation() {
        // use the current location if enabled, else the first saved location
        boolean currentLocation = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this);
        // Type passed to getObjectSPR for turning the stored value back into an Address.
        Type type = new AlarmAddressTypeToken(this).getType();
        // Reset so a value from an earlier run is never reused.
        address = null;
        if (currentLocation) {
            address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", type, this);
        } else {
            // check saved location at first position
            if (Preference.getAndress(this) != null && Preference.getAndress(this).size() != 0) {
                address = Preference.getAndress(this).get(0);
            }
        }
        // With no address at all, the old notification is removed. An address that lacks geometry
        // or a location returns below without cancelling.
        if (address == null) {
            NotificationManagerCompat.from(this).cancel(1100);
        }
        if (address == null || address.getGeometry() == null || address.getGeometry().getLocation() == null)
            return;
        formattedAddress = address.getFormatted_address();
        double lon = address.getGeometry().getLocation().getLng();
        double lat = address.getGeometry().getLocation().getLat();
        // Offline, nothing is requested and the current notification stays.
        if (WeatherUtils.isNetworkAvailable(this)) {
            WeatherRequest request = new WeatherRequest(RequestType.NOTIFI_WEATHER, this);
            request.requestWeather(lat, lon, 0L);
        }
    }


    @Override
    public void onError(RequestType requestType, int errorCode, String message) {
    }

    @Override
    public void onResult(RequestType requestType, final String response) {
        // Only notification weather replies lead to a notification.
        if (requestType.equals(RequestType.NOTIFI_WEATHER)) {
            // When parsing yields null, showWeatherNotification posts nothing.
            weather = WeatherUtils.parseWeather(response);
            showWeatherNotification();
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
