/*
 * Starts MainActivity against the stub server and checks the home screen. Covered are the wrapped
 * pager's page count and start page, the drawer and toolbar, the hidden ad slots, and the offline
 * dialog. So are a page's temperature and dew point against the cached weather, the exit dialog's
 * never-show-again choice, the share and rate intents, and a refresh without network. Being
 * offline is simulated by clearing the active network in the shadow ConnectivityManager.
 */
package com.weather.updatealltime;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weather.updatealltime.database.DataCache;
import com.weather.updatealltime.fragments.NavigationDrawerFragment;
import com.weather.updatealltime.models.Weather.WeatherEntity;
import com.weather.updatealltime.models.WeatherUpdate;
import com.weather.updatealltime.utils.WeatherUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, its weather page, exit, share and rate, and the ad slots. */
public class HomeScreenTest extends AppTestBase {

    @Test
    public void startShowsAPagePerPlaceAndTheAdPageWithDrawerAndToolbar() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278), place(TOKYO, 35.6762, 139.6503));
        MainActivity activity = startHome();

        // Two places and the ad entry, wrapped: 3 + 2 pages, starting on the first place.
        assertEquals(5, activity.getPager().getAdapter().getCount());
        // London is entry 0, shown at pager position 1.
        assertEquals(1, activity.getPager().getCurrentItem());
        assertEquals(LONDON, ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Read through a static field of the drawer fragment, not through the activity.
        assertNotNull(NavigationDrawerFragment.drawerLayout);
        assertNotNull(activity.getSupportActionBar());
        // The stand-in ad service never fills, so every slot and the gift icon stay hidden.
        assertEquals(View.GONE, activity.giftIcon.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_AdView_Botton).getVisibility());
    }

    @Test
    public void startOfflineAsksForTheNetworkSettings() {
        savePlaces(place(LONDON, 51.5074, -0.1278));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        // No runUntil here: the dialog must already be showing when setup() returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.networkDialog.isShowing());
    }

    @Test
    public void pageShowsTheProxyTemperatureOfThePlaceInCelsius() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278));
        MainActivity activity = startHome();

        WeatherEntity weather = ((WeatherUpdate) DataCache.getInstance().get(LONDON)).getWeatherData();
        // Celsius values from 1 to 9 get a leading zero: 7 gives "07", while 12 gives "12", 0
        // gives "0" and -3 gives "-3".
        long celsius = Math.round(WeatherUtils.toCelsius(weather.getCurrently().getTemperature()));
        String expected = celsius > 0 && celsius < 10 ? "0" + celsius : "" + celsius;
        assertEquals(expected, shownTemperature(activity).getText().toString());
        long dewPoint = Math.round(WeatherUtils.toCelsius(weather.getCurrently().getDewPoint()));
        assertEquals("" + dewPoint, text(currentPage(activity).getView(), R.id.tvDewPoint));
        // These checks fix the shape of the stub's data, which the detail tests also count on: its
        // timezone, 48 hours and 8 days.
        assertEquals("Etc/GMT", weather.getTimezone());
        assertEquals(48, weather.getHourly().getData().size());
        assertEquals(8, weather.getDaily().getData().size());
    }

    @Test
    public void backAtHomeAsksBeforeExitingAndRemembersNeverShowAgain() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278));
        MainActivity activity = startHome();
        // Closing the drawer at once, without animation, keeps the back press from being spent on
        // the drawer.
        NavigationDrawerFragment.drawerLayout.closeDrawer(Gravity.START, false);

        activity.onBackPressed();
        assertTrue(activity.exitDialog.isShowing());
        ((CheckBox) activity.exitDialog.findViewById(R.id.cb_never_show_again)).setChecked(true);
        // Dismissing with the box ticked records the choice, so the next back finishes without a
        // dialog.
        activity.exitDialog.dismiss();

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAndRateButtonsOpenTheShareSheetAndTheStore() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278));
        MainActivity activity = startHome();

        View page = currentPage(activity).getView();

        page.findViewById(R.id.iv_share_home).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        // The started intent is a chooser that wraps the SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        page.findViewById(R.id.iv_rate_home).performClick();
        // Rate opens the store's details page for this package, read from the data of the next
        // started activity.
        assertEquals("market://details?id=com.weather.updatealltime", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void refreshOfflineShowsAToastAndKeepsTheWeather() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278));
        MainActivity activity = startHome();
        String shown = shownTemperature(activity).getText().toString();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is dropped only after the weather has loaded, so the refresh itself finds no
        // network.
        shadowOf(cm).setActiveNetworkInfo(null);

        // Called directly on the fragment of the page in view.
        currentPage(activity).onRefresh();

        assertTrue(ShadowToast.showedToast(app.getString(R.string.network)));
        // The text is unchanged, so a failed refresh leaves the shown weather in place.
        assertEquals(shown, shownTemperature(activity).getText().toString());
    }
}
