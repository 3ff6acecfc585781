/*
 * Opens the hourly and daily detail lists from the first home page of a one-place setup. It checks
 * their row counts, the hidden pager, the back icon, the temperature unit in hour rows, and the
 * way back home. The lists appear through fragment transactions, so the helpers poll with runUntil
 * for the list and its first laid-out row before reading them.
 */
package com.weather.updatealltime;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weather.updatealltime.database.DataCache;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.models.Weather.DataHour;
import com.weather.updatealltime.models.WeatherUpdate;
import com.weather.updatealltime.utils.WeatherUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The hourly and daily detail screens and the way back home. */
public class DetailScreensTest extends AppTestBase {

    @Test
    public void moreHoursOpensHourlyDetailsAndBackReturnsHome() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278));
        MainActivity activity = startHome();

        currentPage(activity).getView().findViewById(R.id.llMoreHour).performClick();
        ListView list = detailList(activity);

        // 48 hour rows and the native ad row last.
        assertEquals(49, list.getAdapter().getCount());
        // View type 1 at index 48 marks the last row as the ad row, apart from the hour rows.
        assertEquals(1, list.getAdapter().getItemViewType(48));
        assertEquals(View.GONE, activity.getPager().getVisibility());
        // The icon is checked by the resource it was created from, which shows the toolbar
        // switched to the back arrow.
        assertEquals(R.drawable.ic_back, shadowOf(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon()).getCreatedFromResId());

        activity.onBackPressed();
        // Back pops the detail fragment; an empty back stack means home is shown again.
        runUntil("home again", () -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals(View.VISIBLE, activity.getPager().getVisibility());
        assertEquals(LONDON, ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void tapOnADayOpensDailyDetails() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278));
        MainActivity activity = startHome();

        View day = currentPage(activity).getView().findViewById(R.id.rl_day);
        assertNotNull(day);
        day.performClick();

        // The eight days in the stub's data plus one more row, as in the hourly list, make nine.
        assertEquals(9, detailList(activity).getAdapter().getCount());
        assertEquals(View.GONE, activity.getPager().getVisibility());
    }

    @Test
    public void hourRowsShowCelsiusByDefaultAndFahrenheitWhenChosen() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278));
        MainActivity activity = startHome();
        // The first hour's raw temperature, read from the cached update for London, is the source
        // of both expected values below.
        DataHour first = ((WeatherUpdate) DataCache.getInstance().get(LONDON)).getWeatherData().getHourly().getData().get(0);

        currentPage(activity).getView().findViewById(R.id.llMoreHour).performClick();
        View row = firstRow(detailList(activity));
        assertEquals("C", ((TextView) row.findViewById(R.id.tvTypeTemperature)).getText().toString());
        // Celsius comes from WeatherUtils.toCelsius, rounded; unlike the home page's temperature,
        // no leading zero is added.
        assertEquals("" + Math.round(WeatherUtils.toCelsius(first.getTemperature())),
                ((TextView) row.findViewById(R.id.tvTemperature)).getText().toString());

        activity.onBackPressed();
        runUntil("home again", () -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        // The unit is stored as the string "true", not a boolean; the list is opened again so its
        // rows are built with the new setting.
        PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "true", app);
        currentPage(activity).getView().findViewById(R.id.llMoreHour).performClick();
        row = firstRow(detailList(activity));
        assertEquals("F", ((TextView) row.findViewById(R.id.tvTypeTemperature)).getText().toString());
        // In Fahrenheit the raw value is shown without conversion, only rounded.
        assertEquals("" + Math.round(first.getTemperature()), ((TextView) row.findViewById(R.id.tvTemperature)).getText().toString());
    }

    private ListView detailList(MainActivity activity) throws Exception {
        runUntil("the detail list", () -> activity.findViewById(R.id.lv_details) != null);
        return activity.findViewById(R.id.lv_details);
    }

    private View firstRow(ListView list) throws Exception {
        // Child views exist only after layout, so the wait covers the first row being laid out.
        runUntil("the first detail row", () -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }
}
