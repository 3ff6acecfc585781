/*
 * Builds the lock screen's settings popup from an inflated layout. It sets both switches from
 * saved settings, wires their check listeners, the two rows and the close button back to
 * MainFragment, adds a native ad, and wraps everything in a PopupWindow sized to its content.
 * MainFragment keeps one instance and shows its popup. The switches are package fields so that
 * execute can toggle them when a row is tapped.
 */
package com.weather.updatealltime.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.google.android.gms.ads.NativeExpressAdView;
import com.weather.updatealltime.R;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.utils.AdLoader;
import com.weather.updatealltime.utils.WeatherUtils;

/**
 * The lock screen's settings popup: a weather-notification row and a lock-screen row, each with a
 * switch, and a close button.
 */
class ActionDialog {
    final PopupWindow popup;
    final CompoundButton notificationSwitch;
    final CompoundButton lockSwitch;

    ActionDialog(MainFragment fragment, View content) {
        notificationSwitch = content.findViewById(R.id.sw_notification_lock);
        lockSwitch = content.findViewById(R.id.sw_lock_screen_lock);
        // Checked before the listeners are attached, so showing the saved state changes nothing.
        notificationSwitch.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", fragment.context)));
        // The notification setting is stored as a string and the lock setting as a boolean,
        // matching the way the drawer reads them.
        lockSwitch.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", fragment.context));
        notificationSwitch.setOnCheckedChangeListener(new NotificationCheckListener(fragment));
        lockSwitch.setOnCheckedChangeListener(new LockScreenCheckListener(fragment));
        // Both rows share one listener type; MainFragment.execute tells them apart by view id.
        content.findViewById(R.id.ll_notification_row).setOnClickListener(new RowActionClickListener(fragment, this));
        content.findViewById(R.id.ll_lock_screen_row).setOnClickListener(new RowActionClickListener(fragment, this));
        content.findViewById(R.id.tv_close_dialog_lock).setOnClickListener(new DismissClickListener(fragment, this));
        // As on the details page: the ad was requested by createNativeAd, the listener takes openings.
        NativeExpressAdView nativeAd = AdLoader.createNativeAd(fragment.context);
        nativeAd.setAdListener(new AdOpenedTrackListener(fragment));
        WeatherUtils.addAdView((ViewGroup) content.findViewById(R.id.fl_native_dialog_lock), nativeAd);
        // Created last, after the content is complete. MainFragment.showActionDialog is what shows
        // it.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
