/*
 * Stops the lock-screen overlay when the phone is in a call. On each broadcast it reads the
 * current call state from TelephonyManager instead of the intent extras; ringing and off-hook both
 * call WeatherUtils.stopLockScreen, while idle and any other state are only logged.
 */
package com.weather.updatealltime.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.utility.DebugLog;
import com.weather.updatealltime.utils.WeatherUtils;

public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.loge("PhoneStateReceiver");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                DebugLog.loge("CALL_STATE_IDLE");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                DebugLog.loge("CALL_STATE_RINGING");
                WeatherUtils.stopLockScreen(context);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                DebugLog.loge("CALL_STATE_OFFHOOK");
                WeatherUtils.stopLockScreen(context);
                break;
            default:
                break;
        }
    }
}
