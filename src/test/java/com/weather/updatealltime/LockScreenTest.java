/*
 * Drives the lock-screen feature end to end under Robolectric: the home lock icon that asks for
 * the overlay permission and flips KEY_LOCK_SCREEN, the ServiceLockScreen receivers that start or
 * stop LockScreen on screen and call-state broadcasts, and the LockScreen overlay with its pager,
 * buttons and settings popup. The tests share state through the application's preferences, the
 * settings and telephony shadows, and the lists of started and stopped services. So each test
 * clears or drains those lists before the broadcast or click whose effect it checks. Window
 * contents are read back through the shadow window manager. The main looper is run by hand so that
 * queued work lands before the asserts.
 */
package com.weather.updatealltime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.models.Weather.WeatherEntity;
import com.weather.updatealltime.service.LockScreen;
import com.weather.updatealltime.service.ServiceLockScreen;
import com.weather.updatealltime.utils.WeatherUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen's home icon, its receivers and its overlay. */
public class LockScreenTest extends AppTestBase {

    @Test
    public void lockIconAsksForTheOverlayPermissionTurnsTheLockOnAndItsDialogOff() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View lock = activity.findViewById(R.id.ll_lock_home);
        // Both results go through the same flow: with overlays refused, each click must open the
        // overlay-permission settings for a result. The lock ends up on only when the returned
        // result is OK, and OK comes last, so after the loop the lock is on.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            ShadowSettings.setCanDrawOverlays(false);
            lock.performClick();
            ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
            // The action and the request code are joined into one string, so a single assert
            // checks both.
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION + 1102, asked.intent.getAction() + asked.requestCode);
            // The settings are made to agree with the result before it is delivered, so the
            // activity sees a consistent state whichever of the two it reads.
            ShadowSettings.setCanDrawOverlays(result == Activity.RESULT_OK);
            shadowOf(activity).receiveResult(asked.intent, result, null);
            assertEquals(result == Activity.RESULT_OK, lockOn());
        }
        // The icon is compared by the drawable resource it was created from; after the granted
        // pass it must be the locked image.
        assertEquals(R.drawable.ic_lock_home, shadowOf(activity.lockIcon.getDrawable()).getCreatedFromResId());

        // With the lock already on, a click asks for confirmation instead; the positive button
        // turns the lock off, and the icon changes to the unlocked image once the looper runs.
        lock.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(lockOn());
        assertEquals(R.drawable.ic_unlock_home, shadowOf(activity.lockIcon.getDrawable()).getCreatedFromResId());
        // Clearing the started services makes the next one read below come from this click alone.
        shadowOf(app).clearStartedServices();
        lock.performClick();  // the permission is there now
        assertTrue(lockOn());
        assertTrue(is(shadowOf(app).getNextStartedService(), ServiceLockScreen.class));
    }

    @Test
    public void screenOnShowsTheCachedWeatherThenTheFreshOne() throws Exception {
        savePlaces(place(LONDON, 51.5074, -0.1278), place(TOKYO, 35.6762, 139.6503));
        startHome();
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, app);
        ShadowSettings.setCanDrawOverlays(true);
        // Creating ServiceLockScreen is what lets the screen-on broadcast be handled; the services
        // started so far are cleared so the read below sees only that broadcast's start.
        Robolectric.buildService(ServiceLockScreen.class).create();
        shadowOf(app).clearStartedServices();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertTrue(is(started, LockScreen.class));
        // The home page cached London's weather; 31 minutes old, the lock screen asks the proxy again.
        WeatherEntity cached = (WeatherEntity) PreferenceHelper.getObjectSPR("KEY_ADD_DATABASE_WEATHER", WeatherEntity.class, app);
        // Back-dating by 31 minutes, 31 * 60 * 1000 = 1,860,000 ms, puts the cache just past the
        // 30-minute limit, so the lock screen must ask again.
        cached.setUpdatedTime(System.currentTimeMillis() - 31 * 60 * 1000);
        PreferenceHelper.saveObjectSPR(cached, "KEY_ADD_DATABASE_WEATHER", app);
        // The expected text is the cached Fahrenheit reading converted and rounded to Celsius,
        // plus the degree sign; for example, 50 F gives 10°C.
        String celsius = Math.round(WeatherUtils.toCelsius(cached.getCurrently().getTemperature())) + "\u00b0C";
        // Built with the intent that ServiceLockScreen started, so LockScreen gets the same extras
        // it would get in the app.
        LockScreen lock = Robolectric.buildService(LockScreen.class, started).get();
        lock.onCreate();  // not through the controller, which idles: the proxy cannot answer yet
        // Pages are laid out once the window is attached, so the weather page comes from the adapter.
        ViewPager pager = overlay(lock).findViewById(R.id.viewpager_lock_screen);
        // The adapter object is kept so the wait below can tell when a new one replaces it.
        Object cachedPages = pager.getAdapter();
        View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals(celsius + LONDON, shownText(page, R.id.tv_temperature_lock) + shownText(page, R.id.tv_address_lock));
        // The page is handed back to the adapter after reading, as the pager itself would do when
        // the page leaves.
        pager.getAdapter().destroyItem(pager, 0, page);

        // A new adapter appears only once the fresh answer has been applied; after that the
        // overlay's own views hold the weather, and the assert expects the same reading as the
        // cache.
        runUntil("the fresh weather", () -> pager.getAdapter() != cachedPages);
        View shown = overlay(lock);
        assertEquals(celsius + LONDON, shownText(shown, R.id.tv_temperature_lock) + shownText(shown, R.id.tv_address_lock));
    }

    /**
     * Runs one overlay with no place saved, one with a fresh London cache, and a third whose pages
     * and settings popup are clicked through.
     */
    @Test
    public void overlayButtonsSettingsAndSwipeToUnlock() {
        ShadowSettings.setCanDrawOverlays(true);
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, app);
        LockScreen noPlace = Robolectric.buildService(LockScreen.class).get();
        noPlace.onCreate();  // no place saved: nothing is asked, so nothing spins
        // The overlay's root view is the SwipeRefreshLayout, and its spinner stays off when no
        // request is made.
        assertFalse(((SwipeRefreshLayout) overlay(noPlace)).isRefreshing());
        noPlace.onDestroy();
        savePlaces(place(LONDON, 51.5074, -0.1278));
        // Cached just now: the proxy is asked only after 30 minutes.
        PreferenceHelper.saveObjectSPR(WeatherUtils.parseWeather("{\"currently\":{\"temperature\":50,\"icon\":\"clear-day\"},\"updatedTime\":"
                + System.currentTimeMillis() + "}"), "KEY_ADD_DATABASE_WEATHER", app);

        LockScreen unlock = Robolectric.buildService(LockScreen.class).get();
        unlock.onCreate();
        View view = overlay(unlock);
        // The spinner is checked before the looper runs: with weather cached under 30 minutes no
        // request starts, and idling then fills in 50 F as 10°C.
        assertFalse(((SwipeRefreshLayout) view).isRefreshing());
        idle();
        assertEquals("10\u00b0C", shownText(view, R.id.tv_temperature_lock));
        view.findViewById(R.id.tvDoneLock).performClick();  // lock on: done keeps the overlay
        assertEquals(view, overlay(unlock));
        // Unlock removes every window view this service added and stops the service itself.
        view.findViewById(R.id.iv_unlock).performClick();
        assertTrue(windowViews(unlock).isEmpty());
        assertTrue(shadowOf(unlock).isStoppedBySelf());
        view.findViewById(R.id.iv_camera_lock).performClick();  // the app is not running: launch it
        assertTrue(is(shadowOf(app).getNextStartedActivity(), MainActivity.class));

        // Here create() runs onCreate through the controller, unlike the direct onCreate calls
        // above.
        LockScreen other = Robolectric.buildService(LockScreen.class).create().get();
        ViewPager pager = overlay(other).findViewById(R.id.viewpager_lock_screen);
        // Page 1 holds the details with the settings, share and rate buttons; findViewById on the
        // pager searches its attached pages.
        pager.setCurrentItem(1);
        pager.findViewById(R.id.iv_settings_details_lock).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // Tapping the lock row turns its switch off, clears the lock preference and stops
        // ServiceLockScreen.
        popup.findViewById(R.id.ll_lock_screen_row).performClick();
        assertFalse(((CompoundButton) popup.findViewById(R.id.sw_lock_screen_lock)).isChecked());
        assertFalse(lockOn());
        assertTrue(is(shadowOf(app).getNextStoppedService(), ServiceLockScreen.class));
        popup.findViewById(R.id.ll_notification_row).performClick();
        // The notification row stores its flag as the string true under KEY_NOTIFICATION, read
        // with getStringKey rather than as a boolean.
        assertEquals("true", PreferenceHelper.getStringKey("KEY_NOTIFICATION", app));

        pager.setCurrentItem(2);  // the empty last page: swipe to unlock
        assertNull(overlay(other));
        assertTrue(shadowOf(other).isStoppedBySelf());
        // The share and rate buttons are clicked after the overlay is gone; they start a chooser
        // wrapping an ACTION_SEND intent and a market link for the app's package.
        pager.findViewById(R.id.iv_share_details_lock).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        pager.findViewById(R.id.iv_rate_details_lock).performClick();
        assertEquals("market://details?id=com.weather.updatealltime", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /**
     * Walks the three call states in order: ringing and off-hook must each stop LockScreen, while
     * idle must not.
     */
    @Test
    public void aRingingOrAnsweredCallRemovesTheLockScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();  // registers the phone state receiver
        for (int state : new int[]{CALL_STATE_IDLE, CALL_STATE_RINGING, CALL_STATE_OFFHOOK}) {
            // Drains earlier stops so the check below sees only this broadcast's.
            while (shadowOf(app).getNextStoppedService() != null) { }
            shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state);
            // The broadcast carries no extras, so the receiver must take the call state from the
            // telephony shadow set just above.
            app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
            idle();
            assertEquals(state != CALL_STATE_IDLE, is(shadowOf(app).getNextStoppedService(), LockScreen.class));
        }
    }

    /**
     * Each case goes through shows(). In the last case the active network is removed, so a
     * screen-on with the lock on and no call still shows nothing.
     */
    @Test
    public void screenOnShowsTheLockScreenOnlyWhenOnOnlineAndNotInACall() {
        Robolectric.buildService(ServiceLockScreen.class).create();
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, app);

        assertTrue(shows(Intent.ACTION_SCREEN_ON, CALL_STATE_IDLE));
        // A screen-off broadcast, a call, the lock turned off, or no network each keep LockScreen
        // from starting, though shows() still requires a stop for every case.
        assertFalse(shows(Intent.ACTION_SCREEN_OFF, CALL_STATE_IDLE));
        assertFalse(shows(Intent.ACTION_SCREEN_ON, CALL_STATE_RINGING));
        assertFalse(shows(Intent.ACTION_SCREEN_ON, CALL_STATE_OFFHOOK));
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false, app);
        assertFalse(shows(Intent.ACTION_SCREEN_ON, CALL_STATE_IDLE));
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, app);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(shows(Intent.ACTION_SCREEN_ON, CALL_STATE_IDLE));
    }

    /** Sends the broadcast in that call state; true when LockScreen was started, false when only stopped. */
    private boolean shows(String action, int callState) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(callState);
        shadowOf(app).clearStartedServices();
        // Started services are cleared and stopped ones are drained, so both reads below belong to
        // this broadcast alone.
        while (shadowOf(app).getNextStoppedService() != null) { }
        app.sendBroadcast(new Intent(action));
        idle();
        // Every screen broadcast first stops any LockScreen, whatever the outcome; whether one is
        // also started is the only difference.
        assertTrue(is(shadowOf(app).getNextStoppedService(), LockScreen.class));
        return is(shadowOf(app).getNextStartedService(), LockScreen.class);
    }

    private boolean lockOn() {
        return PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app);
    }

    /**
     * Returns false when nothing was started or stopped; otherwise it compares the component's
     * class name with the type's full name.
     */
    private static boolean is(Intent intent, Class<?> type) {
        return intent != null && intent.getComponent().getClassName().equals(type.getName());
    }

    private static void idle() {
        // Runs every task queued on the main looper, where broadcasts and clicks post their work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lock screen's overlay window, or null once it is removed. */
    private static View overlay(LockScreen lock) {
        // The last window view with the overlay's root id wins; the result is null if none is
        // attached.
        View found = null;
        for (View view : windowViews(lock)) {
            if (view.getId() == R.id.swipe_refresh_lock_screen) {
                found = view;
            }
        }
        return found;
    }

    /** Every window view that the lock screen's window manager holds. */
    private static List<View> windowViews(LockScreen lock) {
        // The service's WindowManager is unwrapped to its Robolectric shadow, which lists the
        // views currently added.
        return ((ShadowWindowManagerImpl) Shadow.extract(lock.getSystemService(WindowManager.class))).getViews();
    }

    private static String shownText(View root, int id) {
        // A null view gives null text, so an absent view shows up as a failed comparison rather
        // than an exception.
        TextView view = AppLauncher.findShownText(root, id);
        return view == null ? null : view.getText().toString();
    }
}
