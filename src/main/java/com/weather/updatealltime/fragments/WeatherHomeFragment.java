/*
 * Shows the weather for one address as a page of the main activity's pager. loadAddress either
 * draws a cached WeatherUpdate from DataCache that is under 30 minutes old or calls
 * requestWeather; onRequestSuccess then parses the answer, pushes it into DataCache under the
 * formatted address and draws it through showWeather. showWeather keeps the current block, today
 * and the hourly and daily lists in fields, and updateUnits, refreshWeatherViews and
 * refreshSunTimes redraw from those fields when settings change. onCreateView must run first,
 * because it inflates the views, reads the address argument, creates the WeatherRequest and
 * registers a TIME_TICK receiver that onDestroy unregisters. Addresses flagged as ad pages swap
 * the weather layout for ad layouts, and a static list of loading addresses is shared by every
 * instance.
 */
package com.weather.updatealltime.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.weather.updatealltime.R;
import com.weather.updatealltime.ui.DayAdapter;
import com.weather.updatealltime.ui.HourAdapter;
import com.weather.updatealltime.database.DataCache;
import com.weather.updatealltime.database.Preference;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.models.Location.Address;
import com.weather.updatealltime.models.Weather.Currently;
import com.weather.updatealltime.models.Weather.DataDay;
import com.weather.updatealltime.models.Weather.DataHour;
import com.weather.updatealltime.models.Weather.WeatherEntity;
import com.weather.updatealltime.models.WeatherUpdate;
import com.weather.updatealltime.network.RequestType;
import com.weather.updatealltime.network.WeatherRequest;
import com.weather.updatealltime.utils.AdLoader;
import com.weather.updatealltime.utils.WeatherUtils;
import com.weather.updatealltime.weather.AdIds;
import com.weather.updatealltime.weather.ItemClickListener;
import com.weather.updatealltime.weather.ItemTouchListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeatherHomeFragment extends BaseWeatherFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ItemClickListener, ItemTouchListener {
    private ImageView weatherIcon, precipIcon, shareButton, rateButton;
    private RecyclerView hourlyRecycler, dailyRecycler;
    private RelativeLayout adsLayout;
    private LinearLayout weatherLayout;
    SwipeRefreshLayout swipeRefresh;
    private HourAdapter hourlyAdapter;
    private DayAdapter dailyAdapter;
    private LinearLayout nativeAdLayout;
    private LinearLayout adBottomLayout;
    private LinearLayout nativeHomeAdLayout;
    private LinearLayout adsTwoLayout;
    private LinearLayout clickLocationLayout;
    private LinearLayout nativeAdBottomLayout;
    private View rootView;
    ScrollView weatherScroll;
    private ScrollView adsScroll;
    private String timezone;
    private TextView summaryText;
    private TextView dateText, hourText, timeTypeText, temperatureText, temperatureUnitText, humidityText,
            maxTempText, minTempText, windSpeedText, windText, windUnitText,
            pressureText, dewPointText, apparentTempText, sunriseText, sunsetText,
            precipitationText, cloudCoverText;
    private WeatherRequest weatherRequest;
    private ProgressDialog progressDialog;
    /**
     * Starts empty; onCreateView replaces it with the "Address" argument and loadAddress replaces
     * it again, and its formatted address is the DataCache key for this page.
     */
    private Address address = new Address();
    /**
     * Taken once when the fragment is created and never updated, so the date line in showWeather
     * shows the creation day in the data's timezone.
     */
    private Calendar calendar = Calendar.getInstance();
    private Currently currently = new Currently();
    private DataDay today = new DataDay();
    private WeatherEntity weatherEntity = new WeatherEntity();
    private ArrayList<DataHour> hourlyData = new ArrayList<>();
    private ArrayList<DataDay> dailyData = new ArrayList<>();
    /**
     * Set by loadAddress; when true, showWeather also stores the drawn entity in shared
     * preferences under one fixed key.
     */
    private boolean saveToDatabase;
    /**
     * Set to the current time by loadAddress and compared there with the cache entry's time to
     * decide whether to request again.
     */
    private long lastUpdateTime = 0;
    /**
     * Static, so it is shared by every page: onRequestError appends non-empty error messages to
     * it, and loadAddress removes the address once cached weather for it is shown.
     */
    private static List<String> loadingAddresses = new ArrayList<>();

    /**
     * Registered for the system's per-minute TIME_TICK broadcast in onCreateView and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver timeTickReceiver = new TimeTickReceiver(WeatherHomeFragment.this);
    /** Added again on every showWeather, so it is removed first. */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ScrollChangedListener(WeatherHomeFragment.this);

    public WeatherHomeFragment() {
    }

    /**
     * Packs the address under "Address", which onCreateView reads back, and the flag under "Load".
     */
    public static WeatherHomeFragment newInstance(Address address, boolean isSave) {
        Bundle args = new Bundle();
        WeatherHomeFragment fragment = new WeatherHomeFragment();
        args.putBoolean("Load", isSave);
        args.putSerializable("Address", address);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden ad container takes no space in the layout.
     */
    private void setLayoutVisibility(LinearLayout mLinearLayout, boolean isShow) {
        if (isShow) mLinearLayout.setVisibility(View.VISIBLE);
        else mLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Precondition: the entity's hourly and daily blocks are non-null and daily data has at least
     * one entry, since dailyData.get(0) is read as today. Both scroll views jump to the top.
     */
    private void showWeather(WeatherEntity weather) {
        // The preferences entry is written before anything is drawn, so it is stored even if a
        // later step throws.
        if (this.saveToDatabase) {
            PreferenceHelper.saveObjectSPR(weather, "KEY_ADD_DATABASE_WEATHER", getContext());
        }
        this.weatherScroll.fullScroll(View.FOCUS_UP);
        this.adsScroll.fullScroll(View.FOCUS_UP);
        this.currently = weather.getCurrently();
        this.timezone = weather.getTimezone();

        // The calendar's milliseconds are divided by 1000 into seconds before being formatted in
        // the data's timezone.
        dateText.setText(WeatherUtils.formatDate(calendar.getTimeInMillis() / 1000, timezone));

        // This shows the data's own time only briefly, because updateTime at the end of this block
        // overwrites it with the current clock in the same timezone.
        hourText.setText(WeatherUtils.formatHour(currently.getTime(), this.timezone));

        summaryText.setText(WeatherUtils.getSummaryText(currently.getSummary(), getContext()));

        this.hourlyData = weather.getHourly().getData();
        this.dailyData = weather.getDaily().getData();
        // Index 0 of the daily list is today; its min/max temperatures and sun times are read
        // here, and refreshWeatherViews reads the field again later.
        this.today = this.dailyData.get(0);
        // A 24-hour clock uses formatHour alone, while 12-hour shows formatHour12 and the
        // formatAmPm marker joined by a space.
        if (!is12HourFormat()) {
            sunriseText.setText(WeatherUtils.formatHour(weather.getDaily().getData().get(0).getSunriseTime(), this.timezone));
            sunsetText.setText(WeatherUtils.formatHour(weather.getDaily().getData().get(0).getSunsetTime(), this.timezone));
        } else {
            String m_sunrise = WeatherUtils.formatAmPm(this.dailyData.get(0).getSunriseTime(), this.timezone);
            String m_sunset = WeatherUtils.formatAmPm(this.dailyData.get(0).getSunsetTime(), this.timezone);
            sunriseText.setText(WeatherUtils.formatHour12(weather.getDaily().getData().get(0).getSunriseTime(), this.timezone) + " " + m_sunrise);
            sunsetText.setText(WeatherUtils.formatHour12(weather.getDaily().getData().get(0).getSunsetTime(), this.timezone) + " " + m_sunset);
        }
        updateTime();

        // Temperatures in the data are shown as they are for Fahrenheit and passed through
        // toCelsius otherwise, with Math.round giving whole degrees.
        if (isFahrenheit()) {
            temperatureText.setText("" + Math.round(this.currently.getTemperature()));
            minTempText.setText("" + Math.round(this.today.getTemperatureMin()));
            maxTempText.setText("" + Math.round(this.today.getTemperatureMax()));
            temperatureUnitText.setText("F");
        } else {
            // Single-digit positive Celsius values get a leading zero
            boolean isSingleDigit;
            // Only a rounded Celsius value from 1 to 9 gets the zero: 5 shows "05", while 0 stays
            // "0", -3 stays "-3" and 10 stays "10".
            if (Math.round(WeatherUtils.toCelsius(this.currently.getTemperature())) < 10 && Math.round(WeatherUtils.toCelsius(this.currently.getTemperature())) > 0) {
                isSingleDigit = true;
            } else {
                isSingleDigit = false;
            }
            if (isSingleDigit) {
                temperatureText.setText("0" + Math.round(WeatherUtils.toCelsius(this.currently.getTemperature())));
            } else {
                temperatureText.setText("" + Math.round(WeatherUtils.toCelsius(this.currently.getTemperature())));
            }
            minTempText.setText("" + Math.round(WeatherUtils.toCelsius(this.today.getTemperatureMin())));
            maxTempText.setText("" + Math.round(WeatherUtils.toCelsius(this.today.getTemperatureMax())));
            temperatureUnitText.setText("C");
        }
        // Wind speed is converted with toKmPerHour for metric and shown raw with the miles label
        // otherwise; updateUnits repeats this rule on a unit change.
        if (isMetric()) {
            windSpeedText.setText("" + Math.round(WeatherUtils.toKmPerHour(this.currently.getWindSpeed())));
            windUnitText.setText(R.string.distance_km);
        } else {
            windSpeedText.setText("" + Math.round(this.currently.getWindSpeed()));
            windUnitText.setText(R.string.distance_mi);
        }
        // Cloud cover and humidity are fractions scaled to percent, so 0.634 becomes 63.4 and
        // rounds to "63%".
        cloudCoverText.setText(Math.round(this.currently.getCloudCover() * 100.0) + "%");
        weatherIcon.setImageResource(WeatherUtils.getWeatherIcon(this.currently.getIcon()));
        humidityText.setText(Math.round(this.currently.getHumidity() * 100.0) + "%");
        pressureText.setText(Math.round(this.currently.getPressure()) + " mbar");
        // Dew point follows the same Fahrenheit or toCelsius rule as the main temperature, but
        // gets no leading zero.
        dewPointText.setText("" + Math.round(isFahrenheit() ? this.currently.getDewPoint() : WeatherUtils.toCelsius(this.currently.getDewPoint())));

        if (isFahrenheit()) {
            apparentTempText.setText("" + Math.round(this.currently.getApparentTemperature()));
        } else {
            apparentTempText.setText("" + Math.round(WeatherUtils.toCelsius(this.currently.getApparentTemperature())));
        }

        // The "#.######" pattern keeps up to six decimals and drops trailing zeros, so 0.254
        // prints "0.254" and 2.0 prints "2"; the imperial branch prints the raw double.
        if (isMetric()) {
            DecimalFormat mDecimalFormat = new DecimalFormat("#.######");
            precipitationText.setText(mDecimalFormat.format(WeatherUtils.toMillimeters(this.currently.getPrecipIntensity())) + " mm");
        } else {
            precipitationText.setText(this.currently.getPrecipIntensity() + " in");
        }

        // The adapters take the unit and clock settings when they are constructed, so a change in
        // settings needs new adapters, which refreshWeatherViews and refreshSunTimes build.
        this.hourlyAdapter = new HourAdapter(getContext(), this.hourlyData, this.timezone, isFahrenheit(), is12HourFormat(), this, this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        hourlyRecycler.setLayoutManager(mLinearLayoutManager);
        hourlyRecycler.setItemAnimator(new DefaultItemAnimator());
        hourlyRecycler.setAdapter(this.hourlyAdapter);
        hourlyAdapter.notifyDataSetChanged();

        this.dailyAdapter = new DayAdapter(getContext(), this.dailyData, this.timezone, isFahrenheit(), this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        dailyRecycler.setLayoutManager(linearLayoutManager);
        dailyRecycler.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off so the daily list moves with the outer scroll view instead of
        // scrolling by itself; on API 23 and above it is also given a minimum height of 600.
        dailyRecycler.setNestedScrollingEnabled(false);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dailyRecycler.setMinimumHeight(600);
        }
        dailyRecycler.setAdapter(this.dailyAdapter);
        dailyAdapter.notifyDataSetChanged();

        windText.setText(WeatherUtils.getWindDirection(this.currently.getWindBearing(), getContext()));

        precipIcon.setImageResource(WeatherUtils.getWeatherIcon(this.currently.getIcon()));

        // The activity background is chosen from the current icon, so it matches the page shown.
        mainActivity.setHomeImage(WeatherUtils.getBackground(this.currently.getIcon()));

        weatherScroll.setOnTouchListener(new ScrollTouchListener(this));
        weatherScroll.setOnTouchListener(new AdsTouchListener(this));
        weatherScroll.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        weatherScroll.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    /**
     * Each argument is appended; duplicates are kept, and because ArrayList.remove(Object) drops
     * the first match, loadAddress clears one copy at a time.
     */
    public static void addLoadingAddresses(String... addresses) {
        for (int i = 0; i < addresses.length; i++) {
            loadingAddresses.add(addresses[i]);
        }
    }

    /**
     * Nulling the field makes a second call do nothing; the loader that requestWeather opens is
     * closed separately through WeatherUtils.hideProgress.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Does nothing when the address has no geometry or location; any exception from the network
     * check or the request is swallowed.
     */
    private void requestWeather() {
        if (address != null && address.getGeometry() != null && address.getGeometry().getLocation() != null) {
            double longitude = address.getGeometry().getLocation().getLng();
            double latitude = address.getGeometry().getLocation().getLat();
            try {
                if (WeatherUtils.isNetworkAvailable(getContext())) {
                    long currentTime = 0;
                    try {
                        // Passes the cached entity's updated time along with the request; it stays
                        // 0 when there is no cache entry or the lookup fails.
                        currentTime = ((WeatherUpdate) DataCache.getInstance().get(this.address.getFormatted_address())).getWeatherData().getUpdatedTime();
                    } catch (Exception ignored) {
                    }
                    WeatherUtils.showProgress(getContext(), getContext().getString(R.string.alert_loading_data));
                    this.weatherRequest.requestWeather(latitude, longitude, currentTime);
                } else {
                    mainActivity.setHomeImage(R.drawable.bg_search_location);
                    this.swipeRefresh.setRefreshing(false);
                    UtilsLib.showToast(getContext(),
                            getContext().getString(R.string.network));
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Tries the market scheme first; if no app handles it, startActivity throws
     * ActivityNotFoundException and the web page of the same listing opens instead.
     */
    final void openPlayStore() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.weather.updatealltime")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.weather.updatealltime")));
        }
    }

    /**
     * Shows the current wall clock in the data's timezone rather than the forecast time; in
     * 12-hour mode the "a" pattern fills a separate AM/PM view, which 24-hour mode hides.
     */
    final void updateTime() {
        try {
            if (!is12HourFormat()) {
                hourText.setText(WeatherUtils.formatCurrentTime(this.timezone, "HH:mm"));
                timeTypeText.setVisibility(View.GONE);
            } else {
                hourText.setText(WeatherUtils.formatCurrentTime(this.timezone, "hh:mm"));
                timeTypeText.setText(WeatherUtils.formatCurrentTime(this.timezone, "a"));
                timeTypeText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Redraws only precipitation and wind; temperatures follow the Celsius/Fahrenheit setting in
     * refreshWeatherViews instead. The metric branch returns early, so the lines after it are the
     * imperial case.
     */
    @Override
    public void updateUnits() {
        super.updateUnits();
        if (isMetric()) {
            DecimalFormat mDecimalFormat = new DecimalFormat("#.######");
            precipitationText.setText(mDecimalFormat.format(WeatherUtils.toMillimeters(this.currently.getPrecipIntensity())) + " mm");
            windSpeedText.setText(String.valueOf(Math.round(WeatherUtils.toKmPerHour(this.currently.getWindSpeed()))));
            windUnitText.setText(R.string.distance_km);
            return;
        }
        precipitationText.setText(this.currently.getPrecipIntensity() + " in");
        windSpeedText.setText(String.valueOf(Math.round(this.currently.getWindSpeed())));
        windUnitText.setText(R.string.distance_mi);
    }

    /**
     * Touching a day or hour row asks the pager not to intercept the gesture, so the pager does
     * not swipe pages while a row is touched; the position is not used.
     */
    @Override
    public void onItemTouch(View v, int position) {
        switch (v.getId()) {
            case R.id.rl_day:
                mainActivity.getPager().requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.ll_hour:
                mainActivity.getPager().requestDisallowInterceptTouchEvent(true);
                break;
        }
    }

    /**
     * A day row opens the daily detail and an hour row opens the hourly drawer, each with the
     * whole list and the timezone, and the navigation drawer is locked closed while they show.
     */
    @Override
    public void onItemClick(View v, boolean active) {
        switch (v.getId()) {
            case R.id.rl_day:
                mainActivity.dailyDetailFragment = new DailyDetailFragment();
                Bundle mBundle1 = new Bundle();
                mBundle1.putSerializable("KEY_DAY", dailyData);
                mBundle1.putString("KEY_TIMEZONE", this.timezone);
                mainActivity.dailyDetailFragment.setArguments(mBundle1);
                mainActivity.setLocationEnabled(true);
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mainActivity.showFragment(mainActivity.dailyDetailFragment, true);
                break;
            case R.id.ll_hour:
                mainActivity.drawerFragment = new DrawerFragment();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("KEY_HOURLY", hourlyData);
                mBundle.putString("KEY_TIMEZONE", this.timezone);
                mainActivity.drawerFragment.setArguments(mBundle);
                mainActivity.setLocationEnabled(true);
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mainActivity.showFragment(mainActivity.drawerFragment, true);
                break;
        }
    }

    /**
     * The progress, the spinner and the request flag are reset before the error is passed on to
     * the base class.
     */
    @Override
    public void onRequestError(RequestType type, int errorCode, String messErr) {
        dismissProgress();
        WeatherUtils.hideProgress();
        this.swipeRefresh.setRefreshing(false);

        Log.e(getClass().getSimpleName(), "onError: " + address.getFormatted_address());

        if (type.equals(RequestType.WEATHER_REQUEST)) {
            this.weatherRequest.setRequesting(false);
            mainActivity.setLocationClickable(true);
            // Error code -101 keeps the current background; every other code switches to the
            // search image.
            if (errorCode != -101) {
                mainActivity.setHomeImage(R.drawable.bg_search_location);
            }
            this.swipeRefresh.setRefreshing(false);
            // The message string itself, not the address, is what gets added to the shared loading
            // list.
            if (!messErr.isEmpty()) {
                addLoadingAddresses(messErr);
            }
        }
        super.onRequestError(type, errorCode, messErr);
    }

    /**
     * Whatever the outcome, the loader and spinner are closed and location clicks are enabled
     * again; the base class is called last.
     */
    @Override
    public void onRequestSuccess(RequestType type, String response) {
        Log.e(getClass().getSimpleName(), "onSuccess: " + address.getFormatted_address());
        dismissProgress();
        WeatherUtils.hideProgress();
        this.swipeRefresh.setRefreshing(false);
        if (type.equals(RequestType.WEATHER_REQUEST)) {
            this.weatherRequest.setRequesting(false);
            // If parsing returns null, nothing is cached or drawn and the previous weather stays
            // on screen.
            this.weatherEntity = WeatherUtils.parseWeather(response);
            if (this.weatherEntity != null) {
                this.weatherEntity.setAddressFormatted(this.address.getFormatted_address());
                this.weatherEntity.setUpdatedTime(System.currentTimeMillis());

                WeatherUpdate mWeatherUpdate = new WeatherUpdate();
                mWeatherUpdate.setWeatherData(this.weatherEntity);
                mWeatherUpdate.setTime(System.currentTimeMillis());
                mWeatherUpdate.setLocation_name(this.address.getFormatted_address());
                // The cache entry is pushed even when the page is detached, so the next
                // loadAddress for this address within 30 minutes draws it without a request.
                DataCache.getInstance().push(this.address.getFormatted_address(), mWeatherUpdate);
                // An answer can come after the pager was rebuilt (the current place found, the
                // places changed) and this page removed; it has no context left to draw with.
                if (isAdded()) {
                    showWeather(this.weatherEntity);
                }
            }
            this.swipeRefresh.setRefreshing(false);
            mainActivity.setLocationClickable(true);
        }
        super.onRequestSuccess(type, response);
    }

    /**
     * Redraws temperatures from the stored fields and rebuilds both adapters so the lists pick up
     * the new unit.
     */
    @Override
    public void refreshWeatherViews() {
        boolean isAboveZero = false;
        super.refreshWeatherViews();
        if (isFahrenheit()) {
            this.apparentTempText.setText("" + Math.round(this.currently.getApparentTemperature()));
            this.temperatureText.setText("" + Math.round(this.currently.getTemperature()));
            this.minTempText.setText("" + Math.round(this.today.getTemperatureMin()));
            this.maxTempText.setText("" + Math.round(this.today.getTemperatureMax()));
            this.temperatureUnitText.setText("F");
        } else {
            this.apparentTempText.setText("" + Math.round(WeatherUtils.toCelsius(this.currently.getApparentTemperature())));
            this.minTempText.setText("" + Math.round(WeatherUtils.toCelsius(this.today.getTemperatureMin())));
            this.maxTempText.setText("" + Math.round(WeatherUtils.toCelsius(this.today.getTemperatureMax())));
            this.temperatureUnitText.setText("C");
            // The same rule as in showWeather: only a rounded Celsius value from 1 to 9 gets a
            // leading zero.
            boolean isBelowTen = Math.round(WeatherUtils.toCelsius(this.currently.getTemperature())) < 10;
            if (Math.round(WeatherUtils.toCelsius(this.currently.getTemperature())) > 0) {
                isAboveZero = true;
            }
            if (isBelowTen & isAboveZero) {
                this.temperatureText.setText("0" + Math.round(WeatherUtils.toCelsius(this.currently.getTemperature())));
            } else {
                this.temperatureText.setText("" + Math.round(WeatherUtils.toCelsius(this.currently.getTemperature())));
            }
        }
        // New adapters are needed because each adapter takes the unit and clock flags when it is
        // built.
        this.hourlyAdapter = new HourAdapter(getContext(), this.hourlyData, this.timezone, isFahrenheit(), is12HourFormat(), this, this);
        this.dailyAdapter = new DayAdapter(getContext(), this.dailyData, this.timezone, isFahrenheit(), this, this);
        this.hourlyRecycler.setAdapter(this.hourlyAdapter);
        this.dailyRecycler.setAdapter(this.dailyAdapter);
        this.hourlyAdapter.notifyDataSetChanged();
        this.dailyAdapter.notifyDataSetChanged();
    }

    /**
     * Needs onCreateView to have run, since it uses views found by initViews and the
     * WeatherRequest created there.
     */
    public void loadAddress(Address address, boolean save) {
        this.address = address;
        this.saveToDatabase = save;
        boolean isAdView = this.address.isAdView();
        assert mainActivity != null;
        // The search bar is hidden once more than three addresses are saved, that is from the
        // fourth one on.
        if (Preference.getAndress(getContext()) != null && Preference.getAndress(getContext()).size() > 3) {
            mainActivity.getSearchBar().setVisibility(View.GONE);
        } else {
            mainActivity.getSearchBar().setVisibility(View.VISIBLE);
        }
        mainActivity.setTitle(this.address.getFormatted_address());

        // Ad pages show the ad layouts, load their two ads and return without looking up weather.
        if (isAdView) {
            this.weatherLayout.setVisibility(View.GONE);
            this.adsLayout.setVisibility(View.VISIBLE);
            setLayoutVisibility(this.adsTwoLayout, AdIds.showAdsTwo);
            setLayoutVisibility(this.nativeHomeAdLayout, AdIds.showNativeHomePage);
            AdLoader.loadAd(this.adsTwoLayout, AdIds.bannerAdId);
            AdLoader.loadAd(this.nativeHomeAdLayout, AdIds.nativeHomePageAdId);
            this.adsScroll.fullScroll(View.FOCUS_UP);
            return;
        }
        this.weatherLayout.setVisibility(View.VISIBLE);
        this.adsLayout.setVisibility(View.GONE);
        weatherScroll.fullScroll(View.FOCUS_UP);
        // A lookup that throws, for example on a cache entry of another type, is treated as no
        // cache entry.
        WeatherUpdate weatherCache = null;
        try {
            weatherCache = (WeatherUpdate) DataCache.getInstance().get(this.address.getFormatted_address());
        } catch (Exception ignored) {
        }
        lastUpdateTime = System.currentTimeMillis();
        if (weatherCache != null) {
            // The 30-minute check uses the push time in milliseconds: an entry 20 minutes old
            // (1,200,000 ms) is drawn, and one 31 minutes old (1,860,000 ms) is requested again.
            long weatherCacheTime = weatherCache.getTime();
            // Cached weather older than 30 minutes is requested again
            if (lastUpdateTime - weatherCacheTime > 1800000L) {
                requestWeather();
            } else {
                mainActivity.setHomeImage(WeatherUtils.getBackground(weatherCache.getWeatherData().getCurrently().getIcon()));
                showWeather(weatherCache.getWeatherData());
                // Drawing from cache counts as loaded, so the address is dropped from the shared
                // loading list.
                if (loadingAddresses.contains(this.address.getFormatted_address())) {
                    loadingAddresses.remove(this.address.getFormatted_address());
                }
            }
        } else {
            requestWeather();
        }
    }

    /**
     * A null timezone means showWeather has never run and dailyData may be empty, so nothing is
     * redrawn.
     */
    @Override
    public void refreshSunTimes() {
        super.refreshSunTimes();
        if (timezone != null) {
            if (!is12HourFormat()) {
                this.sunriseText.setText(WeatherUtils.formatHour(this.dailyData.get(0).getSunriseTime(), this.timezone));
                this.sunsetText.setText(WeatherUtils.formatHour(this.dailyData.get(0).getSunsetTime(), this.timezone));
            } else {
                String m_sunrise = WeatherUtils.formatAmPm(this.dailyData.get(0).getSunriseTime(), this.timezone);
                String m_sunset = WeatherUtils.formatAmPm(this.dailyData.get(0).getSunsetTime(), this.timezone);
                sunriseText.setText(WeatherUtils.formatHour12(this.dailyData.get(0).getSunriseTime(), this.timezone) + " " + m_sunrise);
                sunsetText.setText(WeatherUtils.formatHour12(this.dailyData.get(0).getSunsetTime(), this.timezone) + " " + m_sunset);
            }
            updateTime();
            // Only the hourly adapter is rebuilt, since only it takes the 12-hour flag.
            this.hourlyAdapter = new HourAdapter(getContext(), this.hourlyData, this.timezone, isFahrenheit(), is12HourFormat(), this, this);
            this.hourlyRecycler.setAdapter(this.hourlyAdapter);
            this.hourlyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ad pages load the home-page native and banner ads; weather pages load the three ads whose
     * containers initViews set to GONE.
     */
    public void applyAdVisibility() {
        if (address.isAdView()) {
            this.weatherLayout.setVisibility(View.GONE);
            this.adsLayout.setVisibility(View.VISIBLE);
            AdLoader.loadAd(nativeHomeAdLayout, AdIds.nativeHomePageAdId);
            AdLoader.loadAd(adsTwoLayout, AdIds.bannerAdId);
            this.adsScroll.fullScroll(View.FOCUS_UP);
        } else {
            // These containers start hidden, and this method does not change their visibility.
            AdLoader.loadAd(nativeAdLayout, AdIds.nativeAdId);
            AdLoader.loadAd(nativeAdBottomLayout, AdIds.nativeBottomAdId);
            AdLoader.loadAd(adBottomLayout, AdIds.bannerAdId);
        }
    }

    /**
     * Needs rootView inflated, so it runs only from onCreateView.
     */
    public void initViews() {
        // Every view is looked up in rootView, so it must already be inflated.
        this.clickLocationLayout = this.rootView.findViewById(R.id.ll_click_location);
        this.clickLocationLayout.setOnClickListener(new ClickLocationListener(WeatherHomeFragment.this));
        this.nativeHomeAdLayout = this.rootView.findViewById(R.id.ll_native_home_page);
        this.adsTwoLayout = this.rootView.findViewById(R.id.ll_ads_two);
        this.nativeAdLayout = this.rootView.findViewById(R.id.ll_native_adview);
        this.adBottomLayout = this.rootView.findViewById(R.id.ll_AdView_Botton);
        this.nativeAdBottomLayout = this.rootView.findViewById(R.id.ll_native_adview_bottom);
        this.weatherLayout = this.rootView.findViewById(R.id.ll_home_weather);
        this.adsLayout = this.rootView.findViewById(R.id.ll_adsview);

        // The weather layout starts visible; loadAddress hides it again for ad pages.
        this.weatherLayout.setVisibility(View.VISIBLE);
        swipeRefresh = this.rootView.findViewById(R.id.swipe_refresh_layout);
        this.swipeRefresh.setOnRefreshListener(this);
        this.swipeRefresh.setColorSchemeResources(R.color.red_strip);

        this.weatherScroll = this.rootView.findViewById(R.id.scrollWeather);
        this.adsScroll = this.rootView.findViewById(R.id.scroll_page_ads);
        assert mainActivity != null;
        this.timeTypeText = this.rootView.findViewById(R.id.tv_type_time);
        this.dateText = this.rootView.findViewById(R.id.tvDate);
        this.hourText = this.rootView.findViewById(R.id.tvHour);
        this.temperatureText = this.rootView.findViewById(R.id.tvTemperature);
        this.temperatureUnitText = this.rootView.findViewById(R.id.tvTypeTemperature);
        this.maxTempText = this.rootView.findViewById(R.id.tvMaxTemperature);
        this.minTempText = this.rootView.findViewById(R.id.tvMinTemperature);
        this.windSpeedText = this.rootView.findViewById(R.id.tvWindSpeed);
        this.windText = this.rootView.findViewById(R.id.tvWind);
        this.windUnitText = this.rootView.findViewById(R.id.tvSpeed);
        this.summaryText = this.rootView.findViewById(R.id.tvSummary);
        this.precipIcon = this.rootView.findViewById(R.id.ivPrecipType);
        this.rateButton = this.rootView.findViewById(R.id.iv_rate_home);
        this.shareButton = this.rootView.findViewById(R.id.iv_share_home);
        this.humidityText = this.rootView.findViewById(R.id.tvHumidity);
        this.precipitationText = this.rootView.findViewById(R.id.tvPrecipitation);
        this.apparentTempText = this.rootView.findViewById(R.id.tvWillHome);
        this.sunriseText = this.rootView.findViewById(R.id.tvSunrise);
        this.dewPointText = this.rootView.findViewById(R.id.tvDewPoint);
        this.cloudCoverText = this.rootView.findViewById(R.id.tvCloudCover);
        this.pressureText = this.rootView.findViewById(R.id.tvPressure);
        this.sunsetText = this.rootView.findViewById(R.id.tvSunset);
        this.weatherIcon = this.rootView.findViewById(R.id.ivWeatherHome);
        this.dailyRecycler = this.rootView.findViewById(R.id.rvDay);
        this.hourlyRecycler = this.rootView.findViewById(R.id.rvHour);
        TextView mLlMoreHour = this.rootView.findViewById(R.id.llMoreHour);
        TextView mLlMoreDay = this.rootView.findViewById(R.id.llMoreDay);

        // The three weather-page ad containers start hidden until applyAdVisibility loads them.
        this.nativeAdLayout.setVisibility(View.GONE);
        this.nativeAdBottomLayout.setVisibility(View.GONE);
        this.adBottomLayout.setVisibility(View.GONE);

        mLlMoreHour.setOnClickListener(this);
        mLlMoreDay.setOnClickListener(this);
        // Clicks on the recyclers themselves go to onClick, whose default branch ignores them.
        hourlyRecycler.setOnClickListener(this);
        dailyRecycler.setOnClickListener(this);

        weatherScroll.fullScroll(View.FOCUS_UP);
        adsScroll.fullScroll(View.FOCUS_UP);

        // showWeather later sets its own touch listeners on this same scroll view, and a view
        // keeps only its last touch listener, so this one is replaced.
        weatherScroll.setOnTouchListener(new HomeTouchListener(this));

        // This scroll listener is added once and never removed; it runs next to the one that
        // showWeather removes and adds again.
        weatherScroll.getViewTreeObserver().addOnScrollChangedListener(new HomeScrollListener(WeatherHomeFragment.this));

        shareButton.setOnClickListener(new ShareClickListener(WeatherHomeFragment.this));

        rateButton.setOnClickListener(new RateClickListener(WeatherHomeFragment.this));
    }

    /**
     * Both "More" buttons do nothing until a forecast has filled hourlyData, which starts as an
     * empty list.
     */
    @Override
    public void onClick(View btn) {
        switch (btn.getId()) {
            case R.id.llMoreDay:
                if (this.hourlyData.size() != 0) {
                    mainActivity.dailyDetailFragment = new DailyDetailFragment();
                    Bundle mBundle1 = new Bundle();
                    mBundle1.putSerializable("KEY_DAY", dailyData);
                    mBundle1.putString("KEY_TIMEZONE", this.timezone);
                    mainActivity.dailyDetailFragment.setArguments(mBundle1);
                    mainActivity.setLocationEnabled(true);
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mainActivity.showFragment(mainActivity.dailyDetailFragment, true);
                    return;
                }
                return;
            case R.id.llMoreHour:
                if (this.hourlyData.size() != 0) {
                    mainActivity.drawerFragment = new DrawerFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("KEY_HOURLY", hourlyData);
                    mBundle.putString("KEY_TIMEZONE", this.timezone);
                    mainActivity.drawerFragment.setArguments(mBundle);
                    mainActivity.setLocationEnabled(true);
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mainActivity.showFragment(mainActivity.drawerFragment, true);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Inflates the layout and runs initViews before anything else, so every later step can use the
     * views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        if (Preference.getAndress(getContext()) != null && Preference.getAndress(getContext()).size() > 3) {
            mainActivity.getSearchBar().setVisibility(View.GONE);
        } else {
            mainActivity.getSearchBar().setVisibility(View.VISIBLE);
        }
        // Arguments are expected to exist here, so the fragment has to be created through
        // newInstance.
        this.address = (Address) this.getArguments().getSerializable("Address");
        // requestWeather uses this object, so requesting before onCreateView has run would fail.
        this.weatherRequest = new WeatherRequest(this);
        // The receiver is tied to the context and is unregistered in onDestroy, not when the view
        // is destroyed.
        getContext().registerReceiver(timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
        return rootView;
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * why the call is wrapped and the error only logged.
     */
    @Override
    public void onDestroy() {
        try {
            getContext().unregisterReceiver(this.timeTickReceiver);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        super.onDestroy();
    }

    /**
     * A network-level failure closes only this fragment's dialog, shows the search background and
     * stops the spinner.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        dismissProgress();
        mainActivity.setHomeImage(R.drawable.bg_search_location);
        this.swipeRefresh.setRefreshing(false);
    }

    /**
     * The spinner is turned off again by the success, error or offline path of requestWeather.
     */
    @Override
    public void onRefresh() {
        this.swipeRefresh.setRefreshing(true);
        requestWeather();
        mainActivity.setLocationClickable(true);
    }

    /**
     * Only delegates to the base class; the time-tick receiver stays registered until onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
