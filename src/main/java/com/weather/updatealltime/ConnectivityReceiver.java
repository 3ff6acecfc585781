/*
 * Reacts to connectivity broadcasts. When WeatherUtils finds a network, it closes any open
 * no-network prompt and asks MainActivity to schedule a page refresh. Losing the network does
 * nothing here.
 */
package com.weather.updatealltime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weather.updatealltime.utils.WeatherUtils;

class ConnectivityReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ConnectivityReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WeatherUtils.isNetworkAvailable(context)) {
            // The null check covers broadcasts that arrive before any prompt was built.
            if (activity.networkDialog != null && activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
            activity.scheduleRefresh();
        }
    }
}
