/*
 * Schedules and cancels two inexact repeating alarms through AlarmManager. Each alarm is
 * identified by its PendingIntent, that is the request code plus the target service. The same
 * values are rebuilt in every method, so register, isRegistered, schedule and cancel all refer to
 * the same alarm. The singleton holds no state.
 */
package com.weather.updatealltime.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.weather.updatealltime.service.AlarmService;
import com.weather.updatealltime.service.ServiceLockScreen;

/**
 * The app's repeating alarms: one keeps the lock screen service alive (started again every 15
 * minutes), the other runs AlarmService, which posts the weather notification 1100.
 */
public class ServiceHelper {
    /**
     * Different request codes keep the two PendingIntents apart even where the intents would
     * otherwise match.
     */
    private static final int REQUEST_CODE = 1300;
    private static final int NOTIFICATION_REQUEST_CODE = 1100;
    /**
     * Equal in value to the request code above, but a notification id lives in a separate
     * namespace.
     */
    private static final int WEATHER_NOTIFICATION_ID = 1100;

    private static ServiceHelper instance;

    public static synchronized ServiceHelper getInstance() {
        if (instance == null) {
            instance = new ServiceHelper();
        }
        return instance;
    }

    private static Intent serviceIntent(Context context) {
        return new Intent(context, ServiceLockScreen.class);
    }

    public void register(Context context) {
        // With flags 0 an existing matching PendingIntent is reused, and AlarmManager replaces an
        // alarm with an equal PendingIntent, so calling register again resets the alarm instead of
        // adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_CODE, serviceIntent(context), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, and the first start comes one interval after
        // the call.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }

    public boolean isRegistered(Context context) {
        // FLAG_NO_CREATE returns null instead of creating one; this class never cancels the lock
        // screen intent, so once it is registered this stays true.
        return PendingIntent.getService(context, REQUEST_CODE, serviceIntent(context), PendingIntent.FLAG_NO_CREATE) != null;
    }

    /** Runs AlarmService now and then about every hour. */
    public void scheduleWeatherNotification(Context context) {
        PendingIntent pendingIntent = PendingIntent.getService(context, NOTIFICATION_REQUEST_CODE,
                new Intent(context, AlarmService.class), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first trigger time is the current moment, so AlarmService runs right away.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    /** Stops the alarm and removes the weather notification. */
    public void cancelWeatherNotification(Context context) {
        // The request code and component are rebuilt exactly as in scheduleWeatherNotification so
        // that they match the scheduled PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getService(context, NOTIFICATION_REQUEST_CODE,
                new Intent(context, AlarmService.class), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent itself as well means a later lookup with FLAG_NO_CREATE
        // finds nothing.
        pendingIntent.cancel();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(WEATHER_NOTIFICATION_ID);
    }
}
