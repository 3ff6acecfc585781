/*
 * Runs a service that covers the screen with a full-screen weather overlay. onCreate inflates the
 * layout and, only once overlay permission is confirmed, adds the windows, wires the views, shows
 * the forecast cached in preferences and requests a fresh one for the chosen address. onResult
 * stamps, caches and redisplays the reply, while onError and onErrorResponse only stop the
 * spinner. Every exit path (execute, item clicks, finishService) calls stopSelf and then
 * onDestroy, which removes both overlay windows and destroys the pager adapter.
 */
package com.weather.updatealltime.service;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.utility.DebugLog;
import com.weather.updatealltime.MainActivity;
import com.weather.updatealltime.R;
import com.weather.updatealltime.ui.ActionCallback;
import com.weather.updatealltime.ui.MainFragment;
import com.weather.updatealltime.utils.WeatherDatabase;
import com.weather.updatealltime.utils.WeatherUtils;
import com.weather.updatealltime.database.Preference;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.models.Location.Address;
import com.weather.updatealltime.models.Weather.WeatherEntity;
import com.weather.updatealltime.network.BaseApplication;
import com.weather.updatealltime.network.RequestType;
import com.weather.updatealltime.network.WeatherCallback;
import com.weather.updatealltime.network.WeatherRequest;
import com.weather.updatealltime.weather.CirclePageIndicatorLockScreen;
import com.weather.updatealltime.weather.ItemClickListener;
import com.weather.updatealltime.weather.ServiceStopListener;
import com.weather.updatealltime.weather.kenburnsview.KenBurnsView;

import java.lang.reflect.Type;

public class LockScreen extends Service implements WeatherCallback, ActionCallback, Response.ErrorListener, ItemClickListener, ServiceStopListener {
    private SwipeRefreshLayout swipeRefresh;
    private CirclePageIndicatorLockScreen indicator;
    private ViewPager viewPager;
    private KenBurnsView background;
    /**
     * Context used for preferences, the database and toasts; set to this service first thing in
     * onCreate.
     */
    private Context con;
    /**
     * Forecast on screen; its updated time is passed to the next request, and every LOCK_WEATHER
     * reply replaces it, even one that fails to parse.
     */
    private WeatherEntity weather;
    private MainFragment adapter;
    private WeatherDatabase weatherDatabase;
    /**
     * Empty view placed in a zero-size system overlay window beside the main view; onDestroy
     * removes both.
     */
    private View oView;
    /**
     * Address the latest request targeted; onResult copies its formatted address into the parsed
     * reply.
     */
    private Address address = new Address();
    private View view;
    private WindowManager windowManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        con = this;
        weatherDatabase = new WeatherDatabase(con);
        // Both views are created before the permission check because checkOverlayPermission adds
        // oView and view as windows as soon as permission is confirmed.
        oView = new View(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.activity_lock_screen, null);
        // When permission is missing the settings screen has been opened and the service stops
        // without wiring views, so swipeRefresh, viewPager and adapter stay null.
        if (checkOverlayPermission()) {
            initViews();
            Type typeArray = new LockScreenWeatherTypeToken(LockScreen.this).getType();
            // Null when nothing was cached; showWeather then builds an empty pager so the layout
            // is usable before the network reply arrives.
            weather = (WeatherEntity) PreferenceHelper.getObjectSPR("KEY_ADD_DATABASE_WEATHER", typeArray, con);
            showWeather(weather);
            loadLocationWeather();
            // API 11 to 13 only dims the system bars; API 14 and above hides the navigation bar
            // and lays the view out full screen behind it.
            int currentApiVersion = Build.VERSION.SDK_INT;
            if (currentApiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB
                    && currentApiVersion < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else if (currentApiVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } else {
            stopSelf();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stops the spinner set in loadLocationWeather; the shown forecast is kept.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Both branches rebuild the adapter and re-attach the indicator, so each call replaces all
     * pages; only a non-null forecast also sets the background from its current icon and passes
     * its address text.
     */
    private void showWeather(WeatherEntity weather) {
        if (weather != null) {
            background.setImageResource(WeatherUtils.getBackground(weather.getCurrently().getIcon()));
            adapter = new MainFragment(this, weather, weather.getAddressFormatted(), this, this, this, weatherDatabase, viewPager);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
        } else {
            adapter = new MainFragment(this, null, null, this, this, this, weatherDatabase, viewPager);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
        }
    }

    /**
     * Must run before showWeather and loadLocationWeather, which use every view looked up here.
     */
    private void initViews() {
        swipeRefresh = view.findViewById(R.id.swipe_refresh_lock_screen);
        viewPager = view.findViewById(R.id.viewpager_lock_screen);
        background = view.findViewById(R.id.iv_bg_lock_screen);
        indicator = view.findViewById(R.id.indicator_lock);
        float density = getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels, e.g. 10 px at density 2.0.
        indicator.setRadius(5 * density);
        // Disabled so the pull gesture cannot start a refresh; setRefreshing still shows the
        // spinner, and the listener below is reached only if the layout is enabled again.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(new LockScreenRefreshListener(this));
        indicator.setOnTouchListener(new LockScreenTouchListener(this));
    }

    /**
     * Picks the address: the cached current-location object when KEY_CURRENT_LOCATION is set,
     * otherwise the first saved address, otherwise a fresh Address. A request goes out only when
     * that address has geometry with a location and the network is up; offline, a toast is shown
     * and nothing else changes. Also called by the swipe-refresh listener.
     */
    final void loadLocationWeather() {
        Type typeArray = new LockScreenAddressTypeToken(LockScreen.this).getType();
        if (PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", con)) {
            address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS",
                    typeArray, LockScreen.this);
        } else {
            if (Preference.getAndress(con) != null
                    && Preference.getAndress(con).size() != 0) {
                address = Preference.getAndress(con).get(0);
            } else {
                address = new Address();
            }
        }
        if (address != null && address.getGeometry() != null
                && address.getGeometry().getLocation() != null) {
            double lng = address.getGeometry().getLocation().getLng();
            double lat = address.getGeometry().getLocation().getLat();
            if(WeatherUtils.isNetworkAvailable(LockScreen.this)){
                // Zero when no forecast is on screen, otherwise the time onResult stamped on it.
                long lastWeatherTime = 0;
                if (weather != null) {
                    lastWeatherTime = weather.getUpdatedTime();
                }
                // The spinner stays on until onResult or onError turns it off.
                swipeRefresh.setRefreshing(true);
                WeatherRequest request = new WeatherRequest(RequestType.LOCK_WEATHER, this);
                request.requestWeatherThirtyMin(lat, lng, lastWeatherTime);
            }else{
                Toast.makeText(LockScreen.this, getString(R.string.network), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Tries the store app's market URI first; if no activity handles it, opens the same listing
     * over https. NEW_TASK is needed because the activity is started from a service context.
     */
    private void openPlayStore() {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.weather.updatealltime"));
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        } catch (ActivityNotFoundException ex1) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.weather.updatealltime"));
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        }
    }

    /**
     * If the app is not running, starts it through its launch intent; if it runs but
     * BaseApplication reports it inactive, finishes the current MainActivity and starts a new one.
     * When it runs and is active nothing is launched; every case ends by tearing down the overlay.
     */
    @Override
    public void execute() {
        if (!WeatherUtils.isAppRunning(con, "com.weather.updatealltime")) {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.weather.updatealltime");
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else if (!BaseApplication.isActive()) {
            MainActivity.getInstance().finish();
            Intent iActivity = new Intent(LockScreen.this, MainActivity.class);
            iActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(iActivity);
        }
        // Stops the service, removes the overlay windows and releases the adapter.
        stopSelf();
        onDestroy();
    }


    /**
     * Dispatches taps from the pager pages by view id. Unlock, camera, share and rate always tear
     * the overlay down, share and rate before opening their screen; Done does so only while
     * KEY_LOCK_SCREEN is off, then broadcasts the unlock action. Other ids are ignored.
     */
    @Override
    public void onItemClick(View view, boolean isFlag) {
        switch (view.getId()) {
            case R.id.tvDoneLock:
                if (!PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", con)) {
                    stopSelf();
                    onDestroy();
                    sendBroadcast(new Intent("com.weather.updatealltime.unlock"));
                }
                break;
            // Same launch logic as execute before tearing down.
            case R.id.iv_camera_lock:
                if (!WeatherUtils.isAppRunning(con, "com.weather.updatealltime")) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.weather.updatealltime");
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else if (!BaseApplication.isActive()) {
                    MainActivity.getInstance().finish();
                    Intent iActivity = new Intent(LockScreen.this, MainActivity.class);
                    iActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(iActivity);
                }
                stopSelf();
                this.onDestroy();
                break;
            case R.id.iv_unlock:
                stopSelf();
                this.onDestroy();
                break;
            case R.id.iv_share_details_lock:
                stopSelf();
                this.onDestroy();
                WeatherUtils.shareApp(con);
                break;
            case R.id.iv_rate_details_lock:
                stopSelf();
                this.onDestroy();
                openPlayStore();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(
            RequestType type, int what, String msg) {
        // A failed request only stops the spinner; the current forecast and the cache are left as
        // they were.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResult(RequestType type, String message) {
        // Replies for other request types are ignored and leave the spinner as it is.
        if (type.equals(RequestType.LOCK_WEATHER)) {
            // A reply that fails to parse leaves weather null: nothing is cached or redrawn, and
            // the next request sends zero as the last update time.
            weather = WeatherUtils.parseWeather(message);
            if (weather != null) {
                weather.setUpdatedTime(System.currentTimeMillis());
                // The proxy's answer has no place name; the page and the cache show this one.
                weather.setAddressFormatted(address.getFormatted_address());
                // Cached under the key onCreate reads, so the next overlay starts with this
                // forecast.
                PreferenceHelper.saveObjectSPR(weather, "KEY_ADD_DATABASE_WEATHER", con);
                showWeather(weather);
            }
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Below Android M permission is assumed and the windows are added at once. From M on, a
     * granted permission adds them; a missing one opens the system overlay settings for this
     * package and returns false, leaving onCreate to stop the service.
     */
    public boolean checkOverlayPermission() {
        boolean canDrawOverlay = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                canDrawOverlay = false;
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
            } else {
                addOverlayViews();
            }
        } else {
            addOverlayViews();
        }
        return canDrawOverlay;
    }

    public void addOverlayViews() {
        // A zero-size, non-focusable system overlay window holding the empty oView.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.addView(oView, params);
        // Full-screen alert window that shows the weather layout above other apps.
        WindowManager.LayoutParams params1 = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(view, params1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown paths call onDestroy right after stopSelf and the system calls it again when
        // the service stops, so removing views already gone, or destroying an adapter never built
        // when permission was missing, must not throw out of here.
        try {
            if (view != null && windowManager != null) {
                windowManager.removeView(oView);
                windowManager.removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            adapter.destroy();
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    @Override
    public void requestDisallowIntercept() {
        // Stops the pager's parent views from intercepting the current touch stream, so a page
        // keeps its own gesture.
        viewPager.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void finishService() {
        stopSelf();
        this.onDestroy();
    }
}
