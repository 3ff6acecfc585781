/*
 * Receives the language-change broadcast and only sets MainActivity's recreateOnRestore flag.
 * Nothing is redrawn at that moment; the flag takes effect later.
 */
package com.weather.updatealltime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A language change makes onRestoreInstanceState restart the activity instead of restoring it.
 */
class LocaleReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LocaleReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.recreateOnRestore = true;
    }
}
