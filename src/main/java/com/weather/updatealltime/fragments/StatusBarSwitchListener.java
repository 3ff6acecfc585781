/*
 * Saves the status-bar temperature switch as a boolean under KEY_NOTIFICATION_SECOND, then starts
 * NotificationService so it acts on the new value.
 */
package com.weather.updatealltime.fragments;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.service.NotificationService;

/**
 * The temperature in the status bar (1122): NotificationService posts or clears it by the saved
 * setting.
 */
class StatusBarSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationDrawerFragment fragment;

    StatusBarSwitchListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Context context = fragment.getContext();
        // The value must be saved before startService, because the intent carries no extras and
        // the service goes by the saved setting.
        PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_SECOND", isChecked, context);
        context.startService(new Intent(context, NotificationService.class));
    }
}
