/*
 * Checks what the app shows outside its own screens: the status-bar temperature notification and
 * the scheduled weather notification, both switched on from the drawer, and the home-screen widget
 * with its tap into MainActivity. Cached weather is in Fahrenheit. Expected texts are built by
 * rounding toCelsius of the cached value, or by rounding the raw value once KEY_TEMPERATURE is
 * true. Notifications are looked up by their ids in the shadow NotificationManager, and their text
 * is read by inflating the content view. The widget is read from the views the shadow
 * AppWidgetManager inflated.
 */
package com.weather.updatealltime;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.weather.updatealltime.database.DataCache;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.models.Weather.Currently;
import com.weather.updatealltime.models.WeatherUpdate;
import com.weather.updatealltime.network.RequestType;
import com.weather.updatealltime.service.NotificationService;
import com.weather.updatealltime.widgets.WidgetsProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.weather.updatealltime.utils.WeatherUtils.getSummaryText;
import static com.weather.updatealltime.utils.WeatherUtils.toCelsius;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two weather notifications and the home-screen widget. */
public class NotificationsAndWidgetTest extends AppTestBase {

    @Test
    public void drawerSwitchesPostTheTemperatureNotificationsInBothUnits() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278));
        MainActivity activity = startHome();
        Currently now = ((WeatherUpdate) DataCache.getInstance().get(LONDON)).getWeatherData().getCurrently();
        ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));

        activity.findViewById(R.id.sw_status_bar_temperature).performClick();
        // The notification is posted asynchronously, so the test waits for id 1122 before reading
        // its text.
        runUntil("the status-bar temperature", () -> nm.getNotification(1122) != null);
        assertTrue(statusBarText(nm).startsWith(Math.round(toCelsius(now.getTemperature())) + "\u00b0C ("));

        activity.findViewById(R.id.sw_notification).performClick();
        // Turning the weather notification on only schedules an alarm; firing the next scheduled
        // alarm runs the work that posts id 1100.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        runUntil("the weather notification", () -> nm.getNotification(1100) != null);
        Notification weather = nm.getNotification(1100);
        assertEquals(LONDON, weather.extras.getString(Notification.EXTRA_TITLE));
        // The body is the rounded Celsius reading followed by the localized summary in brackets;
        // for example, a cached 50 F reads 10°C and then the summary.
        assertEquals(Math.round(toCelsius(now.getTemperature())) + "\u00b0C (" + getSummaryText(now.getSummary(), app) + ")",
                weather.extras.getString(Notification.EXTRA_TEXT));

        // After switching to Fahrenheit, the status-bar notification is turned off, waiting until
        // id 1122 is gone, and then on again, so the text read is from a newly posted one.
        activity.findViewById(R.id.sw_temperature).performClick();
        activity.findViewById(R.id.sw_status_bar_temperature).performClick();
        runUntil("the status-bar temperature cleared", () -> nm.getNotification(1122) == null);
        activity.findViewById(R.id.sw_status_bar_temperature).performClick();
        runUntil("the status-bar temperature in F", () -> nm.getNotification(1122) != null);
        assertTrue(statusBarText(nm).startsWith(Math.round(now.getTemperature()) + "\u00b0F ("));
    }

    @Test
    public void statusBarIconLevelShiftsNegativeTemperaturesOnly() {
        // With KEY_NOTIFICATION_SECOND on, onResult is fed JSON directly and posts id 1122
        // synchronously; no network is involved.
        PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_SECOND", true, app);
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
        // The proxy's temperature (F), the Fahrenheit setting, the icon level, the text.
        Object[][] cases = {{23, "false", 65, "-5\u00b0C ("}, {32, "false", 0, "0\u00b0C ("},
                {-5, "true", 145, "-5\u00b0F ("}, {50, "true", 50, "50\u00b0F ("}};
        // Per the table, zero and positive readings keep the shown number as the icon level, while
        // negatives map elsewhere: -5°C to 65 and -5°F to 145.
        for (Object[] c : cases) {
            PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", (String) c[1], app);
            service.onResult(RequestType.NOTIFI_TEMP_WEATHER, weatherJson(c[0]));
            assertEquals(c[2], nm.getNotification(1122).iconLevel);
            assertTrue(statusBarText(nm).startsWith((String) c[3]));
        }
        service.onResult(RequestType.NOTIFI_TEMP_WEATHER, "<html>");  // not weather: the last one stays
        assertEquals(50, nm.getNotification(1122).iconLevel);
    }

    @Test
    public void widgetShowsTheFirstPlaceAndItsTapOpensItsPage() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278), place(TOKYO, 35.6762, 139.6503));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates the provider's layout and returns the id whose views are read
        // below.
        int id = widgets.createWidget(WidgetsProvider.class, R.layout.widget_weather);

        // The provider's own update action, sent explicitly to it, triggers the fetch; the wait
        // ends once the temperature text carries the Celsius suffix.
        app.sendBroadcast(new Intent("tohsoft.com.widgetsexample.intent.action.ACTION_UPDATE").setClass(app, WidgetsProvider.class));
        runUntil("the widget's weather", () -> widgetText(widgets, id, R.id.tv_temperature_widget).endsWith("\u00b0C"));
        assertEquals(LONDON, widgetText(widgets, id, R.id.tv_address_widget));
        String celsius = widgetText(widgets, id, R.id.tv_temperature_widget);

        // Tapping the root starts MainActivity with KEY_HAS_WIDGET set, and building the activity
        // from that same intent must open the first place's page.
        widgets.getViewFor(id).findViewById(R.id.ll_widget_root).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertTrue(tap.getBooleanExtra("KEY_HAS_WIDGET", false));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        runUntil("the weather on the page", () -> shownTemperature(activity) != null);
        assertEquals(LONDON, ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        Currently now = ((WeatherUpdate) DataCache.getInstance().get(LONDON)).getWeatherData().getCurrently();
        // The widget's text, kept earlier, is checked against the weather the page cached, both in
        // rounded Celsius.
        assertEquals(Math.round(toCelsius(now.getTemperature())) + "\u00b0C", celsius);

        PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "true", app);
        // With Fahrenheit saved, the standard APPWIDGET_UPDATE broadcast must redraw the widget
        // with the °F suffix.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, WidgetsProvider.class));
        runUntil("the widget in F", () -> widgetText(widgets, id, R.id.tv_temperature_widget).endsWith("\u00b0F"));
    }

    @Test
    public void widgetExtrasSelectTheirPlacesPageElseTheFirst() {
        savePlaces(place(LONDON, 51.5074, -0.1278), place(TOKYO, 35.6762, 139.6503));
        assertEquals(2, startedOnPage("tokyo, tokyo, japan", true));
        assertEquals(1, startedOnPage(TOKYO, false));
        assertEquals(1, startedOnPage("Nowhere", true));
    }

    private int startedOnPage(String place, boolean fromWidget) {
        Intent intent = new Intent(app, MainActivity.class).putExtra("KEY_LOCATION_WIDGET", place).putExtra("KEY_HAS_WIDGET", fromWidget);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get().getPager().getCurrentItem();
    }

    /**
     * Takes Object so the table's Integer cells concatenate straight into the JSON, which holds
     * only a current reading with a summary and an icon.
     */
    private static String weatherJson(Object fahrenheit) {
        return "{\"currently\":{\"temperature\":" + fahrenheit + ",\"summary\":\"Clear\",\"icon\":\"clear-day\"}}";
    }

    /** The status-bar notification's text, from its content view as the status bar draws it. */
    private String statusBarText(ShadowNotificationManager nm) {
        // apply inflates the RemoteViews against the application, so the TextView can be read as
        // it would be drawn.
        return ((TextView) nm.getNotification(1122).contentView.apply(app, null).findViewById(R.id.tv_temperature_second)).getText().toString();
    }

    private static String widgetText(ShadowAppWidgetManager widgets, int id, int viewId) {
        return ((TextView) widgets.getViewFor(id).findViewById(viewId)).getText().toString();
    }
}
