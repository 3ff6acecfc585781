// Stand-in for the maker's utility library (not served): toasts and date formatting.
package com.utility;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class UtilsLib {
    private UtilsLib() {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Formats millis with pattern in the device's default time zone. */
    public static String getDateTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The library's crash handler is not served; nothing to install. */
    public static void preventCrashError(Context context) {
    }
}
