/*
 * Started service that connects a GoogleApiClient on each start and asks the fused location
 * provider for one high-accuracy fix. Each fix starts FetchAddressIntentService, whose reply goes
 * to AddressResultReceiver. That receiver falls back to requestAddress, an HTTP reverse-geocode
 * handled in onResult and the error callbacks. Success paths store an Address under
 * KEY_OBJECT_ADDRESS and broadcast "com.droidteam.weather.location.service". Every path except an
 * empty-results reply also sends a widget update. The fields location and isFetchingAddress are
 * shared with the receiver: the flag is set before a fetch, cleared by the receiver and checked
 * again in onConnected. A LocationReceiver listens for provider changes from onCreate to
 * onDestroy.
 */
package com.weather.updatealltime.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.LocationSource;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.utility.DebugLog;
import com.weather.updatealltime.R;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.models.CurrentLocation.AddressLocation;
import com.weather.updatealltime.models.CurrentLocation.Components;
import com.weather.updatealltime.models.CurrentLocation.CurrentLocation;
import com.weather.updatealltime.models.GeoPlace;
import com.weather.updatealltime.models.Location.Address;
import com.weather.updatealltime.models.Location.Geometry;
import com.weather.updatealltime.network.HttpRequester;
import com.weather.updatealltime.network.RequestType;
import com.weather.updatealltime.network.UrlBuilder;
import com.weather.updatealltime.network.WeatherCallback;
import com.weather.updatealltime.utils.GeoPlaceStore;
import com.weather.updatealltime.utils.WeatherUtils;
import com.weather.updatealltime.widgets.WidgetsProvider;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LocationService extends Service implements Response.ErrorListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        LocationSource.OnLocationChangedListener,
        WeatherCallback {

    private GoogleApiClient apiClient;
    private AddressResultReceiver addressReceiver;
    /**
     * Latest fix, null until the first onLocationChanged. The receiver, startFetchService and
     * onResult all read it.
     */
    protected Location location;
    protected boolean isFetchingAddress = false;
    /**
     * Set in onCreate before buildApiClient, which needs it.
     */
    Context context;
    BroadcastReceiver gpsStateReceiver = new LocationReceiver(this);

    /**
     * Parses the string to a JsonObject, then to CurrentLocation. Any exception gives null, which
     * onResult handles as a failed lookup.
     */
    private CurrentLocation parseCurrentLocation(String response) {
        CurrentLocation currentLocation = null;
        try {
            Gson gson = new Gson();
            currentLocation = gson.fromJson(gson.fromJson(response, JsonObject.class),
                    new LocationCurrentLocationTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentLocation;
    }

    /**
     * Joins long_name of the administrative_area_level_1 component and ", " plus the country, in
     * component order. For example, components [locality X, area A, country C] give "A, C".
     */
    private String buildAddressName(AddressLocation location) {
        try {
            StringBuilder builder = new StringBuilder();

            ArrayList<Components> comps = location.address_components;

            for (int i = 0; i < comps.size(); i++) {
                if (comps.get(i).types.contains("administrative_area_level_1")) {
                    builder.append(comps.get(i).long_name);
                }
                if (comps.get(i).types.contains("country")) {
                    builder.append(", " + comps.get(i).long_name);
                }
            }
            return builder.toString().trim();
        } catch (Exception e) {
            DebugLog.loge(e);
            return location.getFormatted_address();
        }
    }

    /**
     * Called by AddressResultReceiver when the Geocoder path fails. The reply comes back as
     * RequestType.ADDRESS_DETAILS in onResult or onError. Offline, nothing is sent and no callback
     * follows.
     */
    void requestAddress(double lat, double lng) {
        if (WeatherUtils.isNetworkAvailable(this)) {
            DebugLog.loge("sendRequest sendRequest sendRequest");
            HttpRequester requester = new HttpRequester();
            String url = UrlBuilder.reverseGeocodeUrl(lat, lng);
            requester.executeWeatherRequest(url, "GET_ADDRESS_FROM_LAT_LNG",
                    true, this, RequestType.ADDRESS_DETAILS);
        }
    }

    /**
     * Disconnects first, so each onStartCommand starts a fresh connection and location request on
     * the same client.
     */
    final void connectApiClient() {
        disconnectApiClient();
        if (apiClient == null) {
            buildApiClient();
        }
        apiClient.connect();
    }

    private void disconnectApiClient() {
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }


    /**
     * Explicit broadcast to WidgetsProvider carrying the update action.
     */
    final void sendWidgetUpdate() {
        Intent intent = new Intent(this, WidgetsProvider.class);
        intent.setAction("tohsoft.com.widgetsexample.intent.action.ACTION_UPDATE");
        this.sendBroadcast(intent);

    }

    final void fetchAddressIfLocated() {
        if (location != null) {
            requestAddressFetch();
        }
    }

    // Saves the current coordinates under a placeholder name when the address lookup fails.
    private void saveFallbackAddress() {
        // Used by onError, onErrorResponse and by onResult when a reply cannot be parsed. It sends
        // the same broadcast and widget update as a real address.
        Address add = new Address();
        Geometry geo = new Geometry(new com.weather.updatealltime.models.Location.Location(location.getLatitude(),
                location.getLongitude()));
        add.setFormatted_address(getString(R.string.txt_advertisement));
        add.setGeometry(geo);
        PreferenceHelper.saveObjectSPR(add, "KEY_OBJECT_ADDRESS", context);
        Intent intent = new Intent("com.droidteam.weather.location.service");
        sendBroadcast(intent);
        sendWidgetUpdate();
    }

    // Build the client for the Google Play Location Services API.
    protected synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onError(RequestType type, int errorCode, String message) {
        // Only address lookups fall back; other request types are ignored.
        if (type == RequestType.ADDRESS_DETAILS) {
            saveFallbackAddress();
        }
    }

    @Override
    public void onResult(RequestType type, String response) {
        // A null or empty reply does nothing: no save and no broadcast.
        if (type == RequestType.ADDRESS_DETAILS && response != null && !response.isEmpty()) {
            CurrentLocation geoPlace = parseCurrentLocation(response);
            // An answer that is no geocoding result counts as a failed lookup.
            if (geoPlace == null) {
                saveFallbackAddress();
                return;
            }

            // No results: listeners are told, but the stored address and widgets are not updated.
            if (geoPlace.getResults().isEmpty()) {
                Intent intent = new Intent("com.droidteam.weather.location.service");
                sendBroadcast(intent);
                return;
            }
            String full_address_name = geoPlace.getResults().get(0).getFormatted_address();
            String short_address_name = buildAddressName(geoPlace.getResults().get(0));
            // Overwriting full_address_name here means the cached GeoPlace below holds the short
            // form in both fields when the setting is off.
            if (!WeatherUtils.isFullAddressEnabled(context)) {
                full_address_name = short_address_name;
            }

            Address add = new Address();
            Geometry geo = new Geometry(new com.weather.updatealltime.models.Location.Location(location.getLatitude(),
                    location.getLongitude()));
            add.setFormatted_address(full_address_name);
            add.setGeometry(geo);
            PreferenceHelper.saveObjectSPR(add, "KEY_OBJECT_ADDRESS", context);
            Intent intent = new Intent("com.droidteam.weather.location.service");
            sendBroadcast(intent);
            sendWidgetUpdate();

            // Same four-decimal key format as FetchAddressIntentService, so the cache entries
            // match its lookups.
            DecimalFormat df = new DecimalFormat("#.####");
            GeoPlace geoPlacesave = new GeoPlace();
            geoPlacesave.latitude = df.format(location.getLatitude());
            geoPlacesave.longitude = df.format(location.getLongitude());
            geoPlacesave.full_address_name = full_address_name;
            geoPlacesave.short_address_name = short_address_name;
            GeoPlaceStore.savePlace(this, geoPlacesave);

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }


    /**
     * True only if both fine and coarse location are granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasLocationPermission(final Context context) {
        final int permissionLocation = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        final int permissionCoarseLocation = ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissionLocation == PackageManager.PERMISSION_GRANTED &&
                permissionCoarseLocation == PackageManager.PERMISSION_GRANTED;
    }


    public boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    // Use the Android geocoder to fetch an address
    public void requestAddressFetch() {
        // Stays true until AddressResultReceiver clears it, and onConnected repeats the fetch
        // while it is set.
        isFetchingAddress = true;
        startFetchService();
    }

    // Gather the particulars and start the background fetch intent service
    protected void startFetchService() {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        // The receiver was built in onCreate with a Handler on the main thread, so replies run
        // there.
        intent.putExtra("com.weather.updatealltime.RECEIVER", addressReceiver);
        intent.putExtra("com.weather.updatealltime.LOCATION_DATA_EXTRA", location);
        startService(intent);
    }

    // Integrate with the Google API Client and request a location
    @Override
    public void onConnected(Bundle bundle) {
        if (hasLocationPermission(context)) {
            // One update per connection, since numUpdates is 1. The interval is 10 s and the
            // fastest is 1 s.
            LocationRequest request = LocationRequest.create();
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            request.setInterval(10000L);
            request.setFastestInterval(1000L);
            request.setNumUpdates(1);
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, this);
        } else {
            // Without permission no fix is requested, but a pending address fetch below still
            // runs.
            DebugLog.loge("Location permission not granted");
        }

        // If an address was requested before, fetch it now
        if (isFetchingAddress) {
            requestAddressFetch();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Leaves the client disconnected until the next onStartCommand.
        disconnectApiClient();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects the same client; onConnected then requests a fix again.
        apiClient.connect();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Receiver, then client, then the provider-change listener, all before any onStartCommand
        // uses them.
        addressReceiver = new AddressResultReceiver(this, new Handler());
        buildApiClient();
        registerReceiver(gpsStateReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate and drops the connection.
        unregisterReceiver(gpsStateReceiver);
        disconnectApiClient();
        super.onDestroy();
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // A Volley failure is handled like a failed address lookup.
        saveFallbackAddress();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are ignored; each real fix replaces the last one and starts a fresh address
        // fetch.
        if (location != null) {
            this.location = location;
            requestAddressFetch();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        connectApiClient();
        // Keeps Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
