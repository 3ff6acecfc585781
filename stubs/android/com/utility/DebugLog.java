// Stand-in for the maker's utility library (not served): debug logging to android.util.Log.
package com.utility;

import android.util.Log;

public final class DebugLog {
    private static final String TAG = "WeatherApp";

    private DebugLog() {
    }

    public static void loge(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void loge(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
