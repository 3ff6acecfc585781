// Stand-in for Google Play services' fused location provider: hands on the last fix that
// Android's LocationManager has (GPS, then network, then passive).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    FusedLocationProviderApi() {
    }

    /** Posts the last known fix to listener on the main looper; without a fix nothing is sent. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        // The request is ignored and at most one cached fix is sent; Play services keeps sending
        // fresh fixes until updates are removed, and throws if the client is not connected.
        Location fix = lastKnownFix(client.getContext());
        if (fix != null) {
            new Handler(Looper.getMainLooper()).post(new LocationFixRunnable(listener, fix));
        }
    }

    private static Location lastKnownFix(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        for (String provider : PROVIDERS) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    return fix;
                }
            } catch (SecurityException e) {
                // no permission for this provider; try the next
            } catch (IllegalArgumentException e) {
                // provider unknown on this device
            }
        }
        return null;
    }
}
