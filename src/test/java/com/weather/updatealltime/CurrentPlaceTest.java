/*
 * Drives MainActivity and LocationService against the stub server to check how the current place
 * is found and stored. Two paths are covered. One is the IP lookup made when the current-location
 * option is on. The other is a device fix, which LocationService names from the Geocoder, a cached
 * GeoPlace, the proxy's reverse geocoding or a placeholder. Outcomes are read from the saved
 * KEY_OBJECT_ADDRESS object, the activity's address list and pager, and the broadcasts Robolectric
 * records.
 */
package com.weather.updatealltime;

import android.Manifest;
import android.content.Context;
import android.location.Geocoder;
import android.location.LocationManager;
import android.support.v4.view.PagerAdapter;
import android.widget.TextView;

import com.weather.updatealltime.database.DataCache;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.models.GeoPlace;
import com.weather.updatealltime.models.Location.Address;
import com.weather.updatealltime.service.LocationService;
import com.weather.updatealltime.utils.GeoPlaceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.WeatherProxyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The current place from the IP lookup and from the device's fix. */
public class CurrentPlaceTest extends AppTestBase {

    /**
     * Matched exactly against recorded broadcast actions; if the app sends anything else, sent()
     * never finds it.
     */
    private static final String LOCATION_ACTION = "com.droidteam.weather.location.service";
    private static final String WIDGET_ACTION = "tohsoft.com.widgetsexample.intent.action.ACTION_UPDATE";

    @Test
    public void ipLookupMakesTheCallersPlaceTheFirstPage() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278));
        // With this flag on, the home places the looked-up place ahead of the saved ones.
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, app);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Waits for both the title and the cache entry, so the checks below run after that place's
        // weather has been fetched.
        runUntil("Hanoi's weather on the first page", () -> "Hanoi,Vietnam".equals(title(activity))
                && DataCache.getInstance().get("Hanoi,Vietnam") != null);
        // After the lookup, the stored lookup key must equal the stub's key.
        assertEquals(server.key(), PreferenceHelper.getApiKeyFindLocation(app));
        assertEquals("Hanoi,Vietnam", activity.addresses.get(0).getFormatted_address());
        assertEquals(LONDON, activity.addresses.get(1).getFormatted_address());
        // Position 1 is the first real entry, because page 0 of the wrapped pager repeats the last
        // one.
        assertEquals(1, activity.getPager().getCurrentItem());
        assertEquals("Hanoi,Vietnam", savedPlace().getFormatted_address());
        assertEquals(105.8542, savedPlace().getGeometry().getLocation().getLng(), 1e-9);
    }

    @Test
    public void aRejectedLookupKeyOrAnAnswerThatIsNoPlaceRebuildsTheHomeFromSavedPlacesOnly() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278), place(TOKYO, 35.6762, 139.6503));
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, app);
        // A key the stub does not accept, so the first lookup is refused.
        PreferenceHelper.saveApiKeyFindLocation(app, "not-the-key");

        // The stub answers the wrong key with 401; the portal answers 200 with its page.
        for (String lookup : new String[]{server.ipFindUrl(), portalUrl()}) {
            // Each pass swaps the lookup URL before building a fresh activity, so the refusal and
            // the non-JSON page start from the same saved state.
            System.setProperty("weather.ipfind.url", lookup);
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
            MainActivity activity = controller.get();
            // The first adapter is captured after create() alone, before the lookup can run, so
            // the rebuild can be detected by identity.
            PagerAdapter first = activity.getPager().getAdapter();
            controller.start().postCreate(null).resume().visible();

            runUntil("the home rebuilt after " + lookup, () -> activity.getPager().getAdapter() != first);
            // No showing dialog still contains the loading-location view, so the wait indicator
            // was closed on failure.
            assertTrue(ShadowDialog.getShownDialogs().stream()
                    .noneMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.tv_Loadding_Location) != null));
            // Two saved places plus the ad entry make three; no current place was added.
            assertEquals(3, activity.addresses.size());
            assertEquals(LONDON, activity.addresses.get(0).getFormatted_address());
            assertEquals(TOKYO, activity.addresses.get(1).getFormatted_address());
            assertTrue(activity.addresses.get(2).isAdView());
            // Neither failure stored a current place.
            assertNull(savedPlace());
        }
    }

    @Test
    public void deviceFixIsSavedBroadcastToldToTheWidgetAndShownFirst() throws Exception {
        // Grants both location permissions and sets a last known GPS fix near London before the
        // activity starts.
        grantLocationAndFix(51.51, -0.13);
        savePlaces(place(TOKYO, 35.6762, 139.6503));
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, app);
        // The IP lookup runs too; with a place already saved it keeps that one instead of naming its own.
        PreferenceHelper.saveObjectSPR(place("Hanoi,Vietnam", 21.0285, 105.8542), "KEY_OBJECT_ADDRESS", app);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // No Geocoder address and nothing cached: the proxy's reverse geocoding names the fix.
        runUntil("the fix's place as the first page", () -> "England, United Kingdom".equals(title(activity)));
        assertEquals("England, United Kingdom", activity.addresses.get(0).getFormatted_address());
        assertEquals(TOKYO, activity.addresses.get(1).getFormatted_address());
        // Again the first real page, sitting behind the wrap's page 0.
        assertEquals(1, activity.getPager().getCurrentItem());
        assertEquals(51.51, savedPlace().getGeometry().getLocation().getLat(), 1e-9);
        // Both actions are searched for among all broadcasts recorded so far in this test.
        assertTrue(sent(LOCATION_ACTION));
        assertTrue(sent(WIDGET_ACTION));
    }

    @Test
    public void fixWithoutGeocoderAddressIsNamedByCacheProxyOrPlaceholder() throws Exception {
        GeoPlace cached = new GeoPlace();
        cached.latitude = "48.8566";
        cached.longitude = "2.3522";
        cached.full_address_name = "Cached full name";
        cached.short_address_name = "Cached short name";
        // Cached at the exact coordinates of the next fix, with different short and full names, so
        // the result shows which name was picked.
        GeoPlaceStore.savePlace(app, cached);

        // KEY_FULL_ADDRESS is unset here, so the short name is used.
        assertEquals("Cached short name", locate(48.8566, 2.3522).getFormatted_address());
        // Robolectric answers the address service's ResultReceiver on the service's own thread.
        runUntil("the widget told", () -> sent(WIDGET_ACTION));
        // The same fix with full addresses switched on gives the full name; the flag is switched
        // off again so the proxy case below uses the short form.
        PreferenceHelper.saveBooleanSPR("KEY_FULL_ADDRESS", true, app);
        assertEquals("Cached full name", locate(48.8566, 2.3522).getFormatted_address());
        runUntil("the widget told", () -> sent(WIDGET_ACTION));
        PreferenceHelper.saveBooleanSPR("KEY_FULL_ADDRESS", false, app);

        // Not cached: the proxy's nearest place, short name from its components.
        assertEquals("England, United Kingdom", locate(51.51, -0.13).getFormatted_address());
        assertTrue(sent(WIDGET_ACTION));
        // Mid-ocean the proxy finds nothing: the broadcast goes out, the old place stays.
        assertEquals("England, United Kingdom", locate(0.0, -30.0).getFormatted_address());

        // Proxy unreachable, or answering with a page that is no geocoding: the placeholder name
        // with the fix's coordinates.
        WeatherProxyServer closed = WeatherProxyServer.start(0);
        // Starting and then stopping a server gives a URL with no listener, so the proxy request
        // cannot connect.
        closed.stop();
        for (String proxy : new String[]{closed.proxyUrl(), portalUrl()}) {
            System.setProperty("weather.proxy.url", proxy);
            // locate clears earlier broadcasts, so each pass checks only its own.
            Address placeholder = locate(10.5, 20.25);
            // The placeholder name is compared through the string resource rather than a literal.
            assertEquals(app.getString(R.string.txt_advertisement), placeholder.getFormatted_address());
            assertEquals(10.5, placeholder.getGeometry().getLocation().getLat(), 1e-9);
            assertEquals(20.25, placeholder.getGeometry().getLocation().getLng(), 1e-9);
            assertTrue(sent(WIDGET_ACTION));
        }
    }

    @Test
    @Config(shadows = OneLineGeocoder.class)
    public void fixNamedByTheGeocoderKeepsTheAddressInItsFirstLine() throws Exception {
        // Full-address mode is on, so the name comes from the Geocoder's address line.
        PreferenceHelper.saveBooleanSPR("KEY_FULL_ADDRESS", true, app);

        // The whole first line comes through unchanged, commas included.
        assertEquals(OneLineGeocoder.LINE, locate(51.5238, -0.1586).getFormatted_address());
    }

    /** A geocoder that gives the whole address in line 0, as most do. */
    @Implements(Geocoder.class)
    public static class OneLineGeocoder {
        static final String LINE = "221B Baker Street, London NW1 6XE, UK";

        @Implementation
        protected List<android.location.Address> getFromLocation(double lat, double lng, int max) {
            android.location.Address address = new android.location.Address(Locale.UK);
            address.setAddressLine(0, LINE);
            return Collections.singletonList(address);
        }
    }

    private void grantLocationAndFix(double lat, double lng) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager returns this as the GPS provider's last known location.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Starts LocationService as the app does with a fix at lat,lng; the place it saved once it broadcast. */
    private Address locate(double lat, double lng) throws Exception {
        grantLocationAndFix(lat, lng);
        // Clearing first lets the wait below see only this call's broadcast, not one left by an
        // earlier locate.
        shadowOf(app).clearBroadcastIntents();
        // Start flags 0 and start id 1 stand for one ordinary start of the service.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        runUntil("the location broadcast", () -> sent(LOCATION_ACTION));
        // Read after the broadcast: it is the place stored for this fix, or the earlier one if
        // nothing new was saved.
        return savedPlace();
    }

    private boolean sent(String action) {
        // True if any broadcast recorded since the last clear has this action.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(intent -> action.equals(intent.getAction()));
    }

    private Address savedPlace() {
        // Read under the same key the widget provider uses.
        return (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", Address.class, app);
    }

    private static String title(MainActivity activity) {
        // The toolbar title, which names the page in view.
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }
}
