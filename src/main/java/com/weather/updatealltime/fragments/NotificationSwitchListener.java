/*
 * Saves the notification switch under KEY_NOTIFICATION as the string "true" or "false", the form
 * that both the drawer and the lock screen popup parse with Boolean.parseBoolean. It then
 * schedules or cancels the weather notification through ServiceHelper.
 */
package com.weather.updatealltime.fragments;

import android.content.Context;
import android.widget.CompoundButton;

import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.utils.ServiceHelper;

/**
 * The weather notification (1100), posted by AlarmService on a repeating alarm.
 */
class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationDrawerFragment fragment;

    NotificationSwitchListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Context context = fragment.getContext();
        PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", String.valueOf(isChecked), context);
        // The saved value and the schedule change together, so the switch rebound from the saved
        // value in onResume matches the schedule.
        if (isChecked) {
            ServiceHelper.getInstance().scheduleWeatherNotification(context);
        } else {
            ServiceHelper.getInstance().cancelWeatherNotification(context);
        }
    }
}
