/*
 * Pins down the rules the weather page rests on. Cached weather younger than 30 minutes is shown
 * without a request, and older weather is fetched again. A request within 5 minutes of the last
 * one is refused. Fahrenheit readings are shown as Celsius, km/h and mm, and times are formatted
 * from Unix seconds in the place's time zone. The cache helper pushes weather into the same
 * DataCache entry the page reads, so each test controls what the page sees.
 */
package com.weather.updatealltime;

import android.view.View;

import com.weather.updatealltime.database.DataCache;
import com.weather.updatealltime.models.Weather.WeatherEntity;
import com.weather.updatealltime.models.WeatherUpdate;
import com.weather.updatealltime.network.RequestType;
import com.weather.updatealltime.network.WeatherCallback;
import com.weather.updatealltime.network.WeatherRequest;
import com.weather.updatealltime.utils.WeatherUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rules the weather page rests on: the caches, the request guard, units, time formats, the proxy's encoding. */
public class WeatherRulesTest extends AppTestBase {

    @Test
    public void pageShowsCachedWeatherUnder30MinutesAndAsksTheProxyWhenOlder() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278));
        WeatherUpdate cached = cache("\"temperature\":212", System.currentTimeMillis());
        MainActivity activity = startHome();
        // 212 F is fresh, so the page shows it converted, as 100, without asking the proxy.
        assertEquals("100", shownTemperature(activity).getText().toString());

        long old = System.currentTimeMillis() - 31 * 60 * 1000;
        // Both the update's time and the weather's updated time are moved 31 minutes back, past
        // the 30-minute limit.
        cached.setTime(old);
        cached.getWeatherData().setUpdatedTime(old);
        activity.refreshPagerFragment();

        // The new answer replaces London's cache entry with a different object, and that is what
        // the wait detects.
        runUntil("the proxy's weather", () -> DataCache.getInstance().get(LONDON) != cached);
        double fahrenheit = ((WeatherUpdate) DataCache.getInstance().get(LONDON)).getWeatherData().getCurrently().getTemperature();
        assertEquals(Math.round(WeatherUtils.toCelsius(fahrenheit)), Long.parseLong(shownTemperature(activity).getText().toString()));
    }

    @Test
    public void pageShowsCelsiusKmhAndMillimetresWithALeadingZeroOnlyForOneDigitAboveZero() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278));
        cache("\"temperature\":48.2,\"windSpeed\":10,\"precipIntensity\":0.1", System.currentTimeMillis());
        MainActivity activity = startHome();
        View page = currentPage(activity).getView();

        // 48.2 F is 9°C, one digit above zero, so the main temperature is padded to 09 while the
        // daily minimum of the same value shows 9. Wind of 10 mph becomes 16 km/h, and 0.1 inch of
        // rain becomes 2.54 mm.
        assertEquals("09", text(page, R.id.tvTemperature));
        assertEquals("9", text(page, R.id.tvMinTemperature));
        assertEquals("16", text(page, R.id.tvWindSpeed));
        assertEquals("2.54 mm", text(page, R.id.tvPrecipitation));
        cache("\"temperature\":32", System.currentTimeMillis());
        // refreshPagerFragment redraws from the cache synchronously, so the text is read without
        // waiting; 32 F gives 0 and 14 F gives -10, neither padded.
        activity.refreshPagerFragment();
        assertEquals("0", text(page, R.id.tvTemperature));
        cache("\"temperature\":14", System.currentTimeMillis());
        activity.refreshPagerFragment();
        assertEquals("-10", text(page, R.id.tvTemperature));
    }

    @Test
    public void requestUnder5MinutesAfterTheLastIsRefusedAnOlderOneGetsTheDecodedForecast() throws Exception {
        List<String> answers = new ArrayList<>();
        WeatherRequest request = new WeatherRequest(new WeatherCallback() {
            @Override
            public void onResult(RequestType type, String result) {
                answers.add(result);
            }

            @Override
            public void onError(RequestType type, int error, String message) {
                answers.add("error " + error);
            }
        });
        long now = System.currentTimeMillis();

        // The third argument is the time of the last request: 4 minutes ago falls inside the
        // 5-minute guard, so the callback gets error -101 at once.
        request.requestWeather(21.0285, 105.8542, now - 4 * 60 * 1000);
        assertEquals(Collections.singletonList("error -101"), answers);
        // Six minutes back passes the guard, and the answer comes asynchronously.
        request.requestWeather(21.0285, 105.8542, now - 6 * 60 * 1000);

        runUntil("the forecast", () -> answers.size() == 2);
        // The stub read the point from the Base64 parameter, and its Base64 answer was decoded.
        WeatherEntity forecast = WeatherUtils.parseWeather(answers.get(1));
        assertEquals("21.0285", forecast.getLatitude());
        assertEquals("Etc/GMT-7", forecast.getTimezone());
    }

    @Test
    public void formattersTakeUnixSecondsInThePlacesTimezone() {
        long seconds = 1700043200L; // Wednesday 15 November 2023, 10:13:20 UTC
        // Etc/GMT-7 is seven hours ahead of UTC, since these zone names reverse the sign, so 10:13
        // UTC reads 17:13, or 05:13 PM in twelve-hour form.
        assertEquals("17:13", WeatherUtils.formatHour(seconds, "Etc/GMT-7"));
        assertEquals("05:13", WeatherUtils.formatHour12(seconds, "Etc/GMT-7"));
        assertEquals("PM", WeatherUtils.formatAmPm(seconds, "Etc/GMT-7"));
        assertEquals("15/11/2023", WeatherUtils.formatDate(seconds, "Etc/GMT-7"));
        assertEquals("Wednesday", WeatherUtils.formatDay(seconds, "Etc/GMT-7", app));
        // Twelve hours west of Greenwich it is still the evening before.
        assertEquals("14/11/2023", WeatherUtils.formatDate(seconds, "Etc/GMT+12"));
        // Etc/GMT+12 is twelve hours behind UTC, so 10:13 becomes 22:13 on the previous day, which
        // changes both the date and the weekday.
        assertEquals("Tuesday", WeatherUtils.formatDay(seconds, "Etc/GMT+12", app));
    }

    /** Puts weather for London in the cache as the page does, taken at time, with these current values. */
    private static WeatherUpdate cache(String currently, long time) {
        // Every cached entry has rain and a single daily entry with a 48.2 F minimum, so the shown
        // minimum stays 9 whatever current values are passed.
        WeatherEntity weather = WeatherUtils.parseWeather("{\"timezone\":\"Etc/GMT\",\"currently\":{\"icon\":\"rain\","
                + "\"summary\":\"Rain\"," + currently + "},\"hourly\":{\"data\":[]},"
                + "\"daily\":{\"data\":[{\"temperatureMin\":48.2,\"temperatureMax\":50}]}}");
        weather.setUpdatedTime(time);
        WeatherUpdate update = new WeatherUpdate();
        update.setWeatherData(weather);
        update.setTime(time);
        // Pushing replaces London's entry, so a later call overrides an earlier one.
        DataCache.getInstance().push(LONDON, update);
        return update;
    }
}
