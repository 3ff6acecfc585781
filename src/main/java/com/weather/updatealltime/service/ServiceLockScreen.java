/*
 * Exists only to own a screen on/off receiver. The receiver is registered in onCreate and
 * unregistered in onDestroy, so it lives exactly as long as the service. MainFragment starts and
 * stops the service to turn the lock screen on and off.
 */
package com.weather.updatealltime.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps a ReceiverLockScreen registered for screen on and off while it runs; these broadcasts
 * reach only receivers registered in code.
 */
public class ServiceLockScreen extends Service {
    private ReceiverLockScreen receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new ReceiverLockScreen();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and registers a new receiver.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
