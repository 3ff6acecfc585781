/*
 * Stateless helpers shared across the app. They cover network checks, Base64 encoding of proxy
 * requests and responses, Gson parsing of forecasts, unit conversion and the icon, background and
 * summary mappings. They also handle time formatting in a forecast's timezone, the ad view move, a
 * single shared progress dialog, and lock screen checks. The progress dialog is the only mutable
 * state.
 */
package com.weather.updatealltime.utils;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.weather.updatealltime.R;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.models.Weather.WeatherEntity;
import com.weather.updatealltime.network.BaseApplication;
import com.weather.updatealltime.service.LockScreen;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Shared helpers. The weather model holds Unix seconds and US units (Fahrenheit, mph, inches per
 * hour); the formatters of model times take seconds and the timezone id of the forecast.
 */
public class WeatherUtils {
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.weather.updatealltime";

    /**
     * Clockwise from north in 45° steps; getWindDirection indexes this array, so the order must
     * stay as it is.
     */
    private static final int[] WIND_DIRECTIONS = {R.string.wind_dir_n, R.string.wind_dir_ne, R.string.wind_dir_e,
            R.string.wind_dir_se, R.string.wind_dir_s, R.string.wind_dir_sw, R.string.wind_dir_w, R.string.wind_dir_nw};

    /**
     * Only one dialog exists at a time; it keeps the Context it was built with until hideProgress
     * clears it.
     */
    private static ProgressDialog progressDialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and a missing active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The proxy's request parameter: URL-safe Base64 of the UTF-8 text. */
    public static String encodeRequest(String text) {
        try {
            // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP leaves out line
            // breaks, so the result can go in a URL; an encoding failure gives "".
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The proxy answers Base64 of the text; anything that is not Base64 is returned as it is. */
    public static String decodeResponse(String response) {
        if (response == null) {
            return "";
        }
        try {
            // Base64.decode throws IllegalArgumentException on bad input, and that exception leads
            // to the fallback.
            return new String(Base64.decode(response, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return response;
        }
    }

    public static String urlEncode(String text) {
        try {
            // Spaces become '+'; if encoding fails the text is returned unchanged.
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** Returns null when the text is not a forecast. */
    public static WeatherEntity parseWeather(String json) {
        try {
            // Malformed JSON throws and gives null; Gson also returns null for null or empty text.
            return new Gson().fromJson(json, WeatherEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static double toCelsius(double fahrenheit) {
        // For example, 50°F gives 18 * 5 / 9 = 10°C.
        return (fahrenheit - 32.0d) * 5.0d / 9.0d;
    }

    /** The rounded temperature with its unit, in Fahrenheit when KEY_TEMPERATURE is "true". */
    public static String formatTemperature(double fahrenheit, Context context) {
        // parseBoolean is true only for "true" in any case; any other value, including null,
        // selects Celsius. For example, 72.6°F shows "73°F", or 22.56, which rounds to "23°C".
        if (Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context))) {
            return Math.round(fahrenheit) + "\u00b0F";
        }
        return Math.round(toCelsius(fahrenheit)) + "\u00b0C";
    }

    public static double toKmPerHour(double mph) {
        // For example, 10 mph is about 16.09 km/h.
        return mph * 1.609344d;
    }

    public static double toMillimeters(double inches) {
        // For example, 0.1 inch per hour is 2.54 mm per hour.
        return inches * 25.4d;
    }

    /**
     * A null or unknown icon id falls back to the default drawable.
     */
    public static int getWeatherIcon(String icon) {
        if (icon == null) {
            return R.drawable.ic_weather_default;
        }
        switch (icon) {
            case "clear-day":
                return R.drawable.ic_weather_clear_day;
            case "clear-night":
                return R.drawable.ic_weather_clear_night;
            case "partly-cloudy-day":
                return R.drawable.ic_weather_partly_cloudy_day;
            case "partly-cloudy-night":
                return R.drawable.ic_weather_partly_cloudy_night;
            case "cloudy":
                return R.drawable.ic_weather_cloudy;
            case "rain":
                return R.drawable.ic_weather_rain;
            case "snow":
                return R.drawable.ic_weather_snow;
            case "sleet":
                return R.drawable.ic_weather_sleet;
            case "fog":
                return R.drawable.ic_weather_fog;
            case "wind":
                return R.drawable.ic_weather_wind;
            default:
                return R.drawable.ic_weather_default;
        }
    }

    /**
     * There are fewer backgrounds than icons: partly-cloudy-day, cloudy, fog, wind and unknown ids
     * all use the cloudy background.
     */
    public static int getBackground(String icon) {
        if (icon == null) {
            return R.drawable.bg_weather_cloudy;
        }
        switch (icon) {
            case "clear-day":
                return R.drawable.bg_weather_clear_day;
            case "clear-night":
            case "partly-cloudy-night":
                return R.drawable.bg_weather_clear_night;
            case "rain":
            case "sleet":
                return R.drawable.bg_weather_rain;
            case "snow":
                return R.drawable.bg_weather_snow;
            default:
                return R.drawable.bg_weather_cloudy;
        }
    }

    /** Translates the proxy's summary phrases; any other text is returned unchanged. */
    public static String getSummaryText(String summary, Context context) {
        if (summary == null) {
            return "";
        }
        // Trimming and US lowercasing let " Partly Cloudy" match whatever the device locale. The
        // default branch returns the original, untrimmed text.
        switch (summary.trim().toLowerCase(java.util.Locale.US)) {
            case "clear":
                return context.getString(R.string.summary_clear);
            case "partly cloudy":
                return context.getString(R.string.summary_partly_cloudy);
            case "overcast":
                return context.getString(R.string.summary_overcast);
            case "rain":
                return context.getString(R.string.summary_rain);
            case "snow":
                return context.getString(R.string.summary_snow);
            case "sleet":
                return context.getString(R.string.summary_sleet);
            case "foggy":
                return context.getString(R.string.summary_foggy);
            case "windy":
                return context.getString(R.string.summary_windy);
            default:
                return summary;
        }
    }

    /** The nearest of 8 compass points to the bearing (degrees, 0 = north). */
    public static String getWindDirection(double bearing, Context context) {
        // This folds negative bearings and bearings above 360 into [0, 360); for example -10
        // becomes 350.
        double degrees = ((bearing % 360.0d) + 360.0d) % 360.0d;
        // The % 8 sends rounding up to 8 back to north; for example 350 / 45 = 7.78 rounds to 8,
        // which gives 0 (N), and 100 gives 2 (E).
        int index = (int) Math.round(degrees / 45.0d) % 8;
        return context.getString(WIND_DIRECTIONS[index]);
    }

    private static String format(long millis, String timezone, String pattern) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe and its
        // timezone would carry over between calls. Names and am/pm use the default locale, and an
        // unknown timezone id means GMT.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        if (timezone != null) {
            dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        return dateFormat.format(new Date(millis));
    }

    public static String formatHour(long seconds, String timezone) {
        // For example, 3600 seconds with "UTC" gives "01:00".
        return format(seconds * 1000L, timezone, "HH:mm");
    }

    public static String formatHour12(long seconds, String timezone) {
        // 12-hour digits with no marker; formatAmPm supplies the marker separately.
        return format(seconds * 1000L, timezone, "hh:mm");
    }

    public static String formatAmPm(long seconds, String timezone) {
        return format(seconds * 1000L, timezone, "a");
    }

    public static String formatClock(long seconds, String timezone) {
        return format(seconds * 1000L, timezone, "hh:mm a");
    }

    public static String formatWeekday(long seconds, String timezone) {
        return format(seconds * 1000L, timezone, "EEE");
    }

    /** The full weekday name. */
    public static String formatDay(long seconds, String timezone, Context context) {
        return format(seconds * 1000L, timezone, "EEEE");
    }

    public static String formatDate(long seconds, String timezone) {
        return format(seconds * 1000L, timezone, "dd/MM/yyyy");
    }

    /**
     * Formats the current instant; a null timezone means the device's zone.
     */
    public static String formatCurrentTime(String timezone, String pattern) {
        return format(System.currentTimeMillis(), timezone, pattern);
    }

    /** Millis in the device's timezone. */
    public static String formatTime(long millis, String pattern) {
        return format(millis, null, pattern);
    }

    public static boolean isLastPosition(int position, int count) {
        // For example, count 5 makes only position 4 the last; with count 0 only -1 matches.
        return position == count - 1;
    }

    public static void setActive(Context context, boolean active) {
        if (active) {
            BaseApplication.activate();
        } else {
            BaseApplication.deactivate();
        }
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }

    /** One dialog at a time; a failure (e.g. a finished activity) is ignored. */
    public static void showProgress(Context context, String message) {
        // Dismisses any earlier dialog first so that two never stack.
        hideProgress();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            // Not cancelable, so only hideProgress removes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            progressDialog = null;
        }
    }

    public static void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        // Cleared even when dismiss threw, so the next showProgress starts fresh.
        progressDialog = null;
    }

    public static void shareApp(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, STORE_LINK);
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share_app_chooser));
        // Services and receivers share too, so the chooser needs its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void stopLockScreen(Context context) {
        context.stopService(new Intent(context, LockScreen.class));
    }

    public static boolean hasLockScreenPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below Android 6.0 the overlay permission is granted at install, so no check is
            // needed.
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /** Whether a task of the package (an activity of the app) is running. */
    @SuppressWarnings("deprecation")
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // On newer Android versions this list holds only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // Tasks without a base activity are skipped.
            if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFullAddressEnabled(Context context) {
        return PreferenceHelper.getBooleanSPR("KEY_FULL_ADDRESS", context);
    }

    /** Moves the ad into the container, detaching it from any earlier parent. */
    public static void addAdView(ViewGroup container, View ad) {
        if (container == null || ad == null) {
            return;
        }
        // A view may have only one parent; addView throws IllegalStateException otherwise.
        if (ad.getParent() instanceof ViewGroup) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
        container.addView(ad);
    }
}
