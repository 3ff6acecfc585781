/*
 * Pager adapter for the lock screen with three fixed pages. Position 0 inflates the weather page
 * with the clock, place and current conditions, position 1 the details page with its buttons and
 * ads, and any other position an empty frame. The constructor registers a time-tick receiver and
 * adds listeners to the pager, so each instance must be released through destroy.
 * AdapterSwapListener calls destroy when the pager replaces this adapter. Helper listeners call
 * the package methods to redraw the clock, show or drop the settings popup, and switch the lock
 * screen or notification on and off.
 */
package com.weather.updatealltime.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.weather.updatealltime.R;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.models.Weather.Currently;
import com.weather.updatealltime.models.Weather.WeatherEntity;
import com.weather.updatealltime.service.ServiceLockScreen;
import com.weather.updatealltime.utils.AdLoader;
import com.weather.updatealltime.utils.ServiceHelper;
import com.weather.updatealltime.utils.WeatherDatabase;
import com.weather.updatealltime.utils.WeatherUtils;
import com.weather.updatealltime.weather.AdIds;
import com.weather.updatealltime.weather.ItemClickListener;
import com.weather.updatealltime.weather.ServiceStopListener;
import com.weather.updatealltime.weather.UpdateListener;

/**
 * The lock screen's pages: the weather, the details with share, rate and settings, and an empty
 * last page whose selection ends the lock screen (swipe to unlock).
 */
public class MainFragment extends PagerAdapter {
    private static final int PAGE_WEATHER = 0;
    private static final int PAGE_DETAILS = 1;
    /**
     * The third page is the empty unlock page; instantiateItem builds it for any position other
     * than the two named ones.
     */
    private static final int PAGE_COUNT = 3;

    final Context context;
    final ActionCallback actionCallback;
    final ItemClickListener itemClickListener;
    final ServiceStopListener refresher;
    final NotificationManagerCompat notificationChecker;
    final UpdateListener updateListener;
    final ViewPager viewPager;
    /**
     * May be null. When it, or its current conditions, is missing, createWeatherPage leaves the
     * weather views as inflated.
     */
    private final WeatherEntity weather;
    private final String address;
    private final WeatherDatabase weatherDatabase;
    private final LayoutInflater inflater;
    /**
     * Registered in the constructor and set to null once unregistered, so destroy unregisters it
     * only once.
     */
    private ActionReceiver timeReceiver;
    /**
     * Non-null while the popup exists. showActionDialog creates it only when it is null, and
     * onDismissed or destroy clear it.
     */
    private ActionDialog actionDialog;
    /**
     * Set when the weather page is built and null until then, which onActionReceived checks.
     */
    private TextView timeText;
    private TextView amPmText;
    private TextView dateText;

    public MainFragment(Context context, WeatherEntity weather, String address, ActionCallback actionCallback,
                        ItemClickListener itemClickListener, ServiceStopListener refresher,
                        WeatherDatabase weatherDatabase, ViewPager viewPager) {
        this.context = context;
        this.weather = weather;
        this.address = address;
        this.actionCallback = actionCallback;
        this.itemClickListener = itemClickListener;
        this.refresher = refresher;
        this.weatherDatabase = weatherDatabase;
        this.viewPager = viewPager;
        this.inflater = LayoutInflater.from(context);
        this.notificationChecker = NotificationManagerCompat.from(context);
        this.updateListener = new RefreshListener(this);
        this.timeReceiver = new ActionReceiver(this);
        // ACTION_TIME_TICK is sent once a minute and only to receivers registered in code. The
        // clock is updated this way, and the receiver must be unregistered in destroy.
        context.registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        viewPager.addOnPageChangeListener(new UnlockPageListener(this));
        // LockScreen sets a new adapter when fresh weather arrives without destroying the old one.
        viewPager.addOnAdapterChangeListener(new AdapterSwapListener(this));
        // setOnTouchListener replaces the pager's previous touch listener, so the newest adapter's
        // listener is the one in effect.
        viewPager.setOnTouchListener(new RefreshTouchListener(this));
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        if (position == PAGE_WEATHER) {
            page = createWeatherPage(container);
        } else if (position == PAGE_DETAILS) {
            page = createDetailsPage(container);
        } else {
            page = new FrameLayout(context);
        }
        // PagerAdapter leaves adding the view to instantiateItem. The returned view is the object
        // that isViewFromObject compares against.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private View createWeatherPage(ViewGroup container) {
        View page = inflater.inflate(R.layout.page_lock_weather, container, false);
        timeText = page.findViewById(R.id.tv_time_lock);
        amPmText = page.findViewById(R.id.tv_am_pm_lock);
        dateText = page.findViewById(R.id.tv_date_lock);
        TextView addressText = page.findViewById(R.id.tv_address_lock);
        TextView temperatureText = page.findViewById(R.id.tv_temperature_lock);
        TextView summaryText = page.findViewById(R.id.tv_summary_lock);
        ImageView iconView = page.findViewById(R.id.iv_weather_lock);
        // Draws the clock at once instead of waiting up to a minute for the next tick. It needs
        // the three clock fields found just above.
        onActionReceived();
        if (address != null) {
            addressText.setText(address);
        }
        // Both null checks are needed: the weather may be missing entirely, or it may lack a
        // current block.
        if (weather != null && weather.getCurrently() != null) {
            Currently currently = weather.getCurrently();
            temperatureText.setText(WeatherUtils.formatTemperature(currently.getTemperature(), context));
            summaryText.setText(WeatherUtils.getSummaryText(currently.getSummary(), context));
            iconView.setImageResource(WeatherUtils.getWeatherIcon(currently.getIcon()));
        }
        ToggleClickListener toggleClickListener = new ToggleClickListener(this);
        page.findViewById(R.id.tvDoneLock).setOnClickListener(toggleClickListener);
        page.findViewById(R.id.iv_camera_lock).setOnClickListener(toggleClickListener);
        page.findViewById(R.id.iv_unlock).setOnClickListener(toggleClickListener);
        // The banner is kept in the static AdIds.bannerAd, so building the weather page again
        // replaces the banner held there.
        AdIds.bannerAd = AdLoader.createBanner(context, new BannerAdListener(this));
        WeatherUtils.addAdView((ViewGroup) page.findViewById(R.id.ll_banner_lock), AdIds.bannerAd);
        return page;
    }

    private View createDetailsPage(ViewGroup container) {
        View page = inflater.inflate(R.layout.page_lock_details, container, false);
        page.findViewById(R.id.iv_share_details_lock).setOnClickListener(new ShareClickListener(this));
        page.findViewById(R.id.iv_rate_details_lock).setOnClickListener(new RateClickListener(this));
        page.findViewById(R.id.iv_settings_details_lock).setOnClickListener(new SettingsClickListener(this));
        // createNativeAd has already asked for the ad (it shows itself once loaded); this listener
        // only takes the ad's later openings, so AdLoader.loadNativeAd, which replaces it, is not used.
        NativeExpressAdView nativeAd = AdLoader.createNativeAd(context);
        nativeAd.setAdListener(new AdOpenedListener(this));
        WeatherUtils.addAdView((ViewGroup) page.findViewById(R.id.fl_native_lock), nativeAd);
        // Like the banner, the bottom ad is stored in a static AdIds field and replaced each time
        // this page is built.
        AdIds.bottomAd = AdLoader.createBanner(context, new BottomAdListener(this));
        WeatherUtils.addAdView((ViewGroup) page.findViewById(R.id.ll_bottom_ad_lock), AdIds.bottomAd);
        return page;
    }

    /**
     * Shows the device's clock (it is the device's lock screen), so the place's timezone is not
     * used.
     */
    final void onActionReceived() {
        // A tick that arrives before the weather page has been built finds no views, and nothing
        // is drawn.
        if (timeText == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // The 12-hour setting is the string "true". At 14:05, this branch shows 02:05 with the
        // AM/PM marker, while the 24-hour branch shows 14:05 and hides the marker view.
        if (Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", context))) {
            timeText.setText(WeatherUtils.formatTime(now, "hh:mm"));
            amPmText.setText(WeatherUtils.formatTime(now, "a"));
            amPmText.setVisibility(View.VISIBLE);
        } else {
            timeText.setText(WeatherUtils.formatTime(now, "HH:mm"));
            amPmText.setVisibility(View.GONE);
        }
        // Full weekday name, day of month without padding, and full month name.
        dateText.setText(WeatherUtils.formatTime(now, "EEEE, d MMMM"));
    }

    final void showActionDialog(View anchor) {
        // Only one popup at a time: a call while it is open does nothing until onDismissed or
        // destroy clears the field, and then a new popup reads the saved settings again.
        if (actionDialog == null) {
            actionDialog = new ActionDialog(this, inflater.inflate(R.layout.dialog_lock_settings, null));
            actionDialog.popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    final void onDismissed() {
        actionDialog = null;
    }

    /**
     * Toggling the row's switch fires its check listener, which does the work.
     */
    final void execute(ActionDialog row, View view) {
        if (view.getId() == R.id.ll_notification_row) {
            row.notificationSwitch.toggle();
        } else {
            row.lockSwitch.toggle();
        }
    }

    final void enableLockScreen() {
        // Starting the service registers its screen on/off receiver; starting it again while it
        // runs does not create it again.
        context.startService(new Intent(context, ServiceLockScreen.class));
    }

    final void disableLockScreen() {
        context.stopService(new Intent(context, ServiceLockScreen.class));
    }

    final void enableNotification() {
        // Uses the same ServiceHelper calls as the drawer's notification switch, so both screens
        // drive one schedule.
        ServiceHelper.getInstance().scheduleWeatherNotification(context);
    }

    final void disableNotification() {
        ServiceHelper.getInstance().cancelWeatherNotification(context);
    }

    /**
     * Safe to call more than once: LockScreen may run its onDestroy twice.
     */
    public void destroy() {
        // Nulling the field after unregistering makes a second call skip this step, since
        // unregistering the same receiver twice throws IllegalArgumentException.
        if (timeReceiver != null) {
            context.unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
        if (actionDialog != null) {
            // Dismissing removes the popup from the window, so it does not outlive the adapter.
            actionDialog.popup.dismiss();
            actionDialog = null;
        }
    }
}
