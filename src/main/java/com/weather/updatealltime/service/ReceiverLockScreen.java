/*
 * Starts or stops the lock-screen overlay on each broadcast. It records the current call state in
 * two flags, then restarts LockScreen only for screen-on or boot broadcasts while the network is
 * up, no call is ringing or in progress and KEY_LOCK_SCREEN is on; every other case stops the
 * overlay.
 */
package com.weather.updatealltime.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.utility.DebugLog;
import com.weather.updatealltime.utils.WeatherUtils;
import com.weather.updatealltime.database.PreferenceHelper;

public class ReceiverLockScreen extends BroadcastReceiver {

    /**
     * Set from the call state read in onReceive: idle clears both flags, off-hook sets this one's
     * partner and clears it.
     */
    public volatile boolean isRinging = false;
    public volatile boolean isOffHook = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                DebugLog.loge("CALL_STATE_IDLE");
                isRinging = false;
                isOffHook = false;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                DebugLog.loge("CALL_STATE_RINGING");
                isRinging = true;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                DebugLog.loge("CALL_STATE_OFFHOOK");
                isOffHook = true;
                isRinging = false;
                break;
            default:
                break;
        }
        if (WeatherUtils.isNetworkAvailable(context)
                && (action.equals(Intent.ACTION_SCREEN_ON) || action.equals(Intent.ACTION_BOOT_COMPLETED)) && !isOffHook && !isRinging
                && PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context)) {
            try {
                // Stopping before starting tears down any running overlay, so it is rebuilt
                // through onCreate with a fresh weather request.
                Intent i = new Intent(context, LockScreen.class);
                context.stopService(i);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startService(i);
            } catch (Exception ex) {
                DebugLog.loge(ex);
            }
        } else {
            WeatherUtils.stopLockScreen(context);
        }
    }
}
