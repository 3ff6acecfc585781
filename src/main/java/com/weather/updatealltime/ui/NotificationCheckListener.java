/*
 * Notification switch handler that acts only while the fragment's notificationChecker reports
 * notifications enabled: checking enables and unchecking disables the fragment's notification,
 * then saves "true" or "false" as a string under KEY_NOTIFICATION. Otherwise it only shows the
 * txt_enable_notification toast; nothing is saved and the switch keeps its new state.
 */
package com.weather.updatealltime.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.weather.updatealltime.R;
import com.weather.updatealltime.database.PreferenceHelper;

class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainFragment fragment;

    NotificationCheckListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.fragment.notificationChecker.areNotificationsEnabled()) {
            if (isChecked) {
                this.fragment.enableNotification();
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "true", this.fragment.context);
                return;
            }
            this.fragment.disableNotification();
            PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "false", this.fragment.context);
            return;
        }
        Toast.makeText(this.fragment.context, R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
    }
}
