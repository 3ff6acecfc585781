// Stand-in for Google Play services' location delivery: hands one fix to a listener.
package com.google.android.gms.location;

import android.location.Location;

final class LocationFixRunnable implements Runnable {
    private final LocationListener listener;
    private final Location fix;

    LocationFixRunnable(LocationListener listener, Location fix) {
        this.listener = listener;
        this.fix = fix;
    }

    @Override
    public void run() {
        listener.onLocationChanged(fix);
    }
}
