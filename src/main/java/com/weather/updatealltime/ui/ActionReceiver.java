/*
 * Receiver that ignores the intent and context and calls the fragment's onActionReceived once for
 * every broadcast delivered to it.
 */
package com.weather.updatealltime.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActionReceiver extends BroadcastReceiver {
    final MainFragment fragment;

    ActionReceiver(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.onActionReceived();
    }
}
