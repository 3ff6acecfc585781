/*
 * Covers the drawer settings and the saved-place flow that feed MainActivity's pager. Places are
 * kept as an address list that ends in one ad entry. The pager wraps that list with one extra page
 * at each end: page 0 repeats the last entry and the final page repeats the first, so n entries
 * give n + 2 pages and entry i sits on page i + 1. MyLocationActivity returns its choice as a
 * result intent and sets KEY_ADDRESS_LIST_BE_CHANGED when the saved list or the current-location
 * setting changed. The tests reach the drawer through NavigationDrawerFragment's static fields and
 * wait for asynchronous weather with runUntil.
 */
package com.weather.updatealltime;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weather.updatealltime.activities.MyLocationActivity;
import com.weather.updatealltime.database.DataCache;
import com.weather.updatealltime.database.Preference;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.fragments.NavigationDrawerFragment;
import com.weather.updatealltime.models.Location.Address;
import com.weather.updatealltime.models.WeatherUpdate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's unit settings and the place picker; the wrapped pager and the address list. */
public class SettingsAndPlacesTest extends AppTestBase {

    @Test
    public void unitSwitchesChangeTheShownPageWhenTheDrawerCloses() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278));
        MainActivity activity = startHome();
        // The drawer is opened and later closed without animation; the three switches turn on
        // Fahrenheit, miles and the other time format.
        NavigationDrawerFragment.drawerLayout.openDrawer(Gravity.START, false);
        View drawer = NavigationDrawerFragment.containerView;

        drawer.findViewById(R.id.sw_temperature).performClick();
        drawer.findViewById(R.id.sw_distance).performClick();
        drawer.findViewById(R.id.sw_time_format).performClick();
        NavigationDrawerFragment.drawerLayout.closeDrawer(Gravity.START, false);
        // Moving the looper 150 ms forward lets the close callbacks run, which is when the
        // settings reach the shown page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        View page = currentPage(activity).getView();
        runUntil("the page in Fahrenheit", () -> "F".equals(text(page, R.id.tvTypeTemperature)));

        double fahrenheit = ((WeatherUpdate) DataCache.getInstance().get(LONDON)).getWeatherData().getCurrently().getTemperature();
        // The cache holds Fahrenheit, so with F selected the page shows the raw reading rounded;
        // for example, 50.4 gives 50.
        assertEquals("" + Math.round(fahrenheit), text(page, R.id.tvTemperature));
        assertEquals(app.getString(R.string.distance_mi), text(page, R.id.tvSpeed));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_type_time).getVisibility());
    }

    @Test
    public void pickerSearchesAddsThePlaceAndHomeShowsIt() throws Exception {
        savePlaces(place(TOKYO, 35.6762, 139.6503));
        MainActivity home = startHome();
        NavigationDrawerFragment.containerView.findViewById(R.id.tv_my_places).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // My places opens the picker for a result with request code 110, and that intent is reused
        // to build the picker just as home launched it.
        assertEquals(110, started.requestCode);

        MyLocationActivity picker = Robolectric.buildActivity(MyLocationActivity.class, started.intent).setup().get();
        picker.findViewById(R.id.btn_search_place).performClick();
        // An empty search only shows the enter-place toast.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.msg_enter_place)));
        ((EditText) picker.findViewById(R.id.et_search_place)).setText("lon");
        picker.findViewById(R.id.btn_search_place).performClick();
        ListView results = picker.findViewById(R.id.lv_search_results);
        // Results arrive asynchronously, and the search for lon must match London alone.
        runUntil("the search results", () -> results.getAdapter().getCount() > 0);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals(LONDON, ((Address) results.getAdapter().getItem(0)).getFormatted_address());

        results.performItemClick(null, 0, 0);
        Intent data = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // A newly found place sets the changed flag, is returned as the formatted address, and is
        // saved at once, making two places.
        assertTrue(data.getBooleanExtra("KEY_ADDRESS_LIST_BE_CHANGED", false));
        assertEquals(LONDON, data.getStringExtra("KEY_FORMATTED_ADDRESS"));
        assertEquals(2, Preference.getAndress(app).size());

        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, data);
        // [Tokyo, London, ad] wrapped: London is entry 1, page 2.
        assertEquals(5, home.getPager().getAdapter().getCount());
        assertEquals(2, home.getPager().getCurrentItem());
        // The title and the weather load after the pager moves, so the test waits for both.
        runUntil("London's weather", () -> LONDON.equals(text(home, R.id.tvTitle)) && shownTemperature(home) != null);
    }

    @Test
    public void deletingAPlaceOrSwitchingCurrentLocationMarksTheListChanged() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278), place(TOKYO, 35.6762, 139.6503));

        // Picking a saved place changes nothing.
        MyLocationActivity picker = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
        ((ListView) picker.findViewById(R.id.lv_my_places)).performItemClick(null, 1, 1);
        // Position 1 is Tokyo; picking a place that is already saved returns it without the
        // changed flag.
        assertFalse(shadowOf(picker).getResultIntent().hasExtra("KEY_ADDRESS_LIST_BE_CHANGED"));
        assertEquals(TOKYO, shadowOf(picker).getResultIntent().getStringExtra("KEY_FORMATTED_ADDRESS"));

        picker = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
        ListView saved = picker.findViewById(R.id.lv_my_places);
        // Row 0's delete button removes London; the changed flag appears in the result set when
        // back is pressed.
        saved.getChildAt(0).findViewById(R.id.btn_delete_place).performClick();
        picker.onBackPressed();
        assertTrue(shadowOf(picker).getResultIntent().hasExtra("KEY_ADDRESS_LIST_BE_CHANGED"));
        assertEquals(TOKYO, Preference.getAndress(app).get(0).getFormatted_address());
        assertEquals(1, Preference.getAndress(app).size());

        picker = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
        // Turning current location on also counts as a change, and the preference is saved as
        // true.
        picker.findViewById(R.id.sw_current_location).performClick();
        picker.onBackPressed();
        assertTrue(shadowOf(picker).getResultIntent().hasExtra("KEY_ADDRESS_LIST_BE_CHANGED"));
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", app));
    }

    @Test
    public void pagerWrapsAroundWhenScrollingStopsOnARepeatedPage() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278), place(TOKYO, 35.6762, 139.6503));
        MainActivity activity = startHome();
        ViewPager pager = activity.getPager();

        // Page 0 repeats the last entry (the ad page), page 4 the first place.
        pager.setCurrentItem(0, false);
        runUntil("the ad page", () -> app.getString(R.string.txt_advertisement).equals(text(activity, R.id.tvTitle)));
        // Once scrolling stops on page 0, the ad copy, the pager must jump to the real ad page 3;
        // the first place's copy on page 4 likewise goes to page 1.
        settle(pager);
        assertEquals(3, pager.getCurrentItem());

        pager.setCurrentItem(4, false);
        runUntil("the first place", () -> LONDON.equals(text(activity, R.id.tvTitle)));
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void addressListEndsWithOneAdEntryAfterTheCurrentPlaceIsFound() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278), place(TOKYO, 35.6762, 139.6503));
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, app);
        // With current location on, the stored Paris address stands for the found place and must
        // be put first.
        PreferenceHelper.saveObjectSPR(place("Paris, Ile-de-France, France", 48.8566, 2.3522), "KEY_OBJECT_ADDRESS", app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Waits until the list reads Paris, London, Tokyo, ad; inserting the current place must
        // not add a second ad entry.
        runUntil("the current place first", () -> activity.addresses.size() == 4);
        assertEquals("Paris, Ile-de-France, France", activity.addresses.get(0).getFormatted_address());
        int ads = 0;
        for (Address address : activity.addresses) {
            ads += address.isAdView() ? 1 : 0;
        }
        assertEquals(1, ads);
        assertTrue(activity.addresses.get(3).isAdView());
        // Four entries plus the two wrap copies give six pages.
        assertEquals(6, activity.getPager().getAdapter().getCount());
    }

    /** A drag that ends where it began: the pager settles at once and reports SCROLL_STATE_IDLE. */
    private static void settle(ViewPager pager) {
        // This is what lets the wrap-around, which acts when scrolling stops, run in the tests
        // above without a real gesture.
        pager.beginFakeDrag();
        pager.endFakeDrag();
    }

    private static String text(MainActivity activity, int id) {
        // Searches the activity's whole hierarchy and returns the first match found in its
        // traversal.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
