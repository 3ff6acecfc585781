// Stand-in for the Google Maps SDK's LocationSource: only its location-changed callback is used.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
