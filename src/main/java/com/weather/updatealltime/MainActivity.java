/*
 * Runs the app's home screen. It builds a swipeable pager of weather locations from saved
 * addresses, an optional detected current location and an advertisement entry that
 * updateAddressList keeps last. In onCreate it registers broadcast receivers, starts the location
 * and lock screen services as settings and permissions allow, wires the toolbar, drawer and lock
 * controls in initViews, and loads ads only when a network is available. The location lookup
 * reports back through onNetworkResponse or onNetworkError, which rebuild the address list and the
 * pager. onActivityResult handles returns from the location picker, wifi settings and the overlay
 * permission screen, and back and menu presses share one flow that pops fragments, restores the
 * home toolbar and finally closes the drawer, opens it or asks before exiting.
 */
package com.weather.updatealltime;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.weather.updatealltime.activities.BaseActivity;
import com.weather.updatealltime.activities.MyLocationActivity;
import com.weather.updatealltime.database.Preference;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.fragments.DailyDetailFragment;
import com.weather.updatealltime.fragments.DrawerFragment;
import com.weather.updatealltime.fragments.LocationCallback;
import com.weather.updatealltime.fragments.NavigationDrawerFragment;
import com.weather.updatealltime.fragments.WeatherHomeFragment;
import com.weather.updatealltime.models.Location.Address;
import com.weather.updatealltime.models.Location.Geometry;
import com.weather.updatealltime.models.Location.Location;
import com.weather.updatealltime.models.LocationNetwork;
import com.weather.updatealltime.network.BaseApplication;
import com.weather.updatealltime.network.LocationLookup;
import com.weather.updatealltime.network.RequestType;
import com.weather.updatealltime.service.LocationService;
import com.weather.updatealltime.service.PhoneStateReceiver;
import com.weather.updatealltime.service.ServiceLockScreen;
import com.weather.updatealltime.ui.AddressPagerAdapter;
import com.weather.updatealltime.utils.AdLoader;
import com.weather.updatealltime.utils.ServiceHelper;
import com.weather.updatealltime.utils.WeatherUtils;
import com.weather.updatealltime.weather.AdIds;
import com.weather.updatealltime.weather.CirclePageIndicator;
import com.weather.updatealltime.weather.HomeListener;
import com.weather.updatealltime.weather.pager.PageChangeHandler;
import com.weather.updatealltime.widgets.WidgetsProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Acts as the drawer's listener (setListener in initViews), as the permission result callback and
 * as a HomeListener. The listener and receiver objects below are built with this instance, so
 * dialog buttons, clicks and broadcasts call back into its package-private methods.
 */
public class MainActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, LocationCallback, HomeListener {
    /**
     * Assigned the running activity in onCreate.
     */
    public static MainActivity instance;
    private TextView lockText;

    //views
    private ImageView homeIcon, locationIcon;
    ImageView giftIcon;
    ViewPager pager;
    private Toolbar toolbar;
    public DailyDetailFragment dailyDetailFragment;
    public DrawerFragment drawerFragment;
    private CirclePageIndicator pageIndicator;
    private LinearLayout titleLayout, locationLayout;
    private RelativeLayout optionLayout;
    private AddressPagerAdapter pagerAdapter;
    private PageChangeHandler pageChangeHandler;
    private TextView titleText;

    /**
     * Backing list of the pager. setupPager hands this list to both the adapter and the page
     * change handler, so a rebuild must finish the list, with the ad entry last, before setupPager
     * runs. reloadLocations swaps in a new list object and then calls setupPager for that reason.
     */
    ArrayList<Address> addresses = new ArrayList<>();
    ImageView lockIcon;
    private LinearLayout lockLayout;
    HomeListener homeListener;
    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;
    public static NavigationDrawerFragment navigationDrawerFragment;

    //exitDialog shows the exit prompt, networkDialog the network settings prompt
    AlertDialog exitDialog, networkDialog;

    /**
     * Mirror of the saved lock screen setting, refreshed by updateLockIcon; toggleLockScreen
     * branches on it.
     */
    boolean lockScreenOn = false;
    /**
     * Read once in onCreate; saving the preference as false later does not change this field. The
     * GPS dialog after a wifi settings return only shows while it is true.
     */
    private boolean firstSettings = false;

    private Address currentAddress = new Address();
    int pageIndex = 0;
    private boolean hasCurrentLocation;
    private ConnectivityManager connectivityManager;
    /**
     * Address name and flag from the launching intent. When the flag is set, each pager rebuild
     * selects the page whose address matches this name.
     */
    private String widgetLocation;
    boolean hasWidget;
    /**
     * Last text passed to setTitle, restored when handleBack or handleMenuClick return to the home
     * toolbar.
     */
    private String lastTitle;
    /**
     * Image resource last passed to setHomeImage. It is zero until then, and restoreHomeBackground
     * then falls back to the default background.
     */
    private int savedBackgroundRes;

    /**
     * Registered in onCreate and unregistered in onDestroy, together with the phone receiver.
     */
    private BroadcastReceiver locationReceiver = new LocationReceiver(this);
    private BroadcastReceiver localeReceiver = new LocaleReceiver(this);
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    private BroadcastReceiver unlockReceiver = new UnlockReceiver(this);
    private BroadcastReceiver phoneReceiver = new PhoneStateReceiver();

    /*Initialize main views and controllers*/
    private void initViews() {
        // onCreate calls this after the receivers, services and connectivity manager are set up.
        // The widget extras are read first because selecting the widget's address needs both the
        // loaded list and the pager built below.
        widgetLocation = getIntent().getStringExtra("KEY_LOCATION_WIDGET");
        hasWidget = getIntent().getBooleanExtra("KEY_HAS_WIDGET", false);

        //Load saved addresses
        loadAddresses();

        // Decides below whether the toolbar shows the current location icon.
        boolean currentLocationEnabled = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this);

        //init pager
        pager = findViewById(R.id.pager);
        pageIndicator = findViewById(R.id.indicatorHome);
        // loadAddresses has already run, so the adapter is created with the saved addresses and
        // the ad entry in the list.
        setupPager();

        if (hasWidget) {
            // Jumps to the address the launching widget showed, if the list contains it.
            selectAddress(widgetLocation);
        }

        locationLayout = findViewById(R.id.llLocation);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        View drawerView = findViewById(R.id.navigation_drawer);
        optionLayout = findViewById(R.id.rl_option_home);

        titleLayout = findViewById(R.id.llTitleToolbar);
        homeIcon = findViewById(R.id.ivHome);
        locationIcon = findViewById(R.id.ivLocation);
        giftIcon = findViewById(R.id.iv_gift_home);
        lockIcon = findViewById(R.id.iv_lock_home);
        lockLayout = findViewById(R.id.ll_lock_home);
        lockText = findViewById(R.id.tv_lock_home);

        toolbar = findViewById(R.id.toolbar);
        assert toolbar != null;

        titleText = toolbar.findViewById(R.id.tvTitle);

        titleText.setText(getString(R.string.txt_advertisement));
        titleText.setSelected(true);
        giftIcon.setVisibility(View.GONE);
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment.setListener(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        assert drawerView != null;
        // The drawer is sized to 80 percent of the screen width with integer math. On a 1080 pixel
        // wide display it becomes 1080 * 8 / 10 = 864 pixels.
        drawerView.getLayoutParams().width = width * 8 / 10;

        if (currentLocationEnabled) {
            locationIcon.setVisibility(View.VISIBLE);
        } else {
            locationIcon.setVisibility(View.GONE);
        }

        // Set up the drawer.
        navigationDrawerFragment.setUp(R.id.navigation_drawer, drawer, toolbar);


        // Set up toolbar
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Set after the action bar options, which clear the navigation icon.
        toolbar.setNavigationIcon(R.drawable.ic_menu);

        // Drawer events and clicks on the toolbar navigation, title, location icon, gift and lock
        // are routed to listener objects holding this activity.
        drawer.addDrawerListener(new DrawerStateListener(this));
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        titleLayout.setOnClickListener(new TitleClickListener(this));

        assert locationLayout != null;
        locationIcon.setOnClickListener(new LocationIconClickListener(this));

        giftIcon.setOnClickListener(new GiftClickListener(this));
        lockLayout.setOnClickListener(new LockClickListener(this));

        // Sets lockScreenOn and the icon from the saved setting before toggleLockScreen can be
        // used.
        updateLockIcon();
    }

    /**
     * Rebuilds the list from saved addresses only, ending with the ad entry; with nothing saved it
     * holds just the ad entry. The detected current address is not added here but in
     * onNetworkResponse once the lookup answers. When offline it shows the network dialog instead
     * of starting a lookup.
     */
    private void loadAddresses() {
        addresses.clear();
        hasCurrentLocation = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this);

        if (Preference.getAndress(this) == null || Preference.getAndress(this).size() == 0) {
            updateAddressList(addresses);
        } else {
            addresses.addAll(Preference.getAndress(this));
            updateAddressList(addresses);
        }

        if (WeatherUtils.isNetworkAvailable(this)) {
            if (hasCurrentLocation) {
                // Shows the detecting progress dialog and starts the lookup whose answer rebuilds
                // the list again.
                fetchLocation(true);
            }
        } else {
            showNetworkDialog();
        }

    }

    /*Show network settings dialog*/
    final void showNetworkDialog() {
        // Kept in networkDialog so the return from wifi settings (request 115) can dismiss it once
        // the network is back. Back presses and outside taps cannot dismiss it, so the user must
        // pick one of its two buttons.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.network);
        alertDialogBuilder.setMessage(R.string.msg_network_setttings);

        alertDialogBuilder.setPositiveButton(R.string.button_settings, new SettingsNetworkListener(this));
        alertDialogBuilder.setNegativeButton(R.string.button_cancel, new CancelNetworkListener(this));
        alertDialogBuilder.setCancelable(false);
        networkDialog = alertDialogBuilder.create();
        networkDialog.show();
    }

    /*Init view pager with saved addresses*/
    private void setupPager() {
        // Creates a new adapter and page change handler over the current addresses list on every
        // call, so callers rebuild the list first. With two or more entries it opens on page 1,
        // the second entry; with one entry it stays on page 0. Any exception is swallowed.
        try {
            pagerAdapter = new AddressPagerAdapter(getSupportFragmentManager(), addresses);
            pager.setAdapter(pagerAdapter);
            pageIndicator.setViewPager(pager);
            // Indicator dots get a 5 dp radius converted to pixels; at density 2.0 that is 10
            // pixels.
            pageIndicator.setRadius(5 * getResources().getDisplayMetrics().density);
            pageChangeHandler = new PageChangeHandler(pager, pagerAdapter, addresses);
            pageIndicator.setOnPageChangeListener(pageChangeHandler);
            if (addresses.size() >= 2) {
                pager.setCurrentItem(1);
            }
        } catch (Exception ignored) {

        }
    }

    /*Ask whether to turn off the lock screen*/
    final void showLockScreenDialog() {
        // Shown by toggleLockScreen when the lock screen is on. The turn-off and keep buttons go
        // to listener objects holding this activity.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.txt_off_lock_screen);
        dialogBuilder.setPositiveButton(getString(R.string.txt_turn_off), new TurnOffLockListener(this));
        dialogBuilder.setNegativeButton(getString(R.string.txt_keep), new KeepLockListener(this));
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }

    /*Update lock screen icon*/
    private void updateLockIcon() {
        // Reads the saved setting so the icon and lockScreenOn agree. onResume calls this, so the
        // icon follows the setting each time the screen returns.
        lockScreenOn = PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getContext());
        if (lockScreenOn) {
            lockIcon.setImageResource(R.drawable.ic_lock_home);
        } else {
            lockIcon.setImageResource(R.drawable.ic_unlock_home);
        }
    }

    /*Append saved addresses and mark them as loading*/
    private void reloadAddresses() {
        // Appends rather than replaces. Callers clear the list first, and when a current address
        // exists they put it first. Each address is then marked as loading in WeatherHomeFragment,
        // and the ad entry is moved or added last.
        if (Preference.getAndress(this) != null) {
            addresses.addAll(Preference.getAndress(this));
        }
        for (int i = 0; i < addresses.size(); i++) {
            WeatherHomeFragment.addLoadingAddresses(new String[]{addresses.get(i).getFormatted_address()});
        }

        updateAddressList(addresses);
    }

    /*Send broadcast to let the widgets are updated, synced with the main app*/
    private void sendWidgetUpdate() {
        // Explicit broadcast to the widget provider; onActivityResult sends it after the picker
        // reports a changed address list.
        Intent updateWidgetIntent = new Intent(this, WidgetsProvider.class);
        updateWidgetIntent.setAction("tohsoft.com.widgetsexample.intent.action.ACTION_UPDATE");
        sendBroadcast(updateWidgetIntent);
    }

    /*Dismiss location detecting progress dialog*/
    final void dismissProgress() {
        // Clearing the field after dismissing lets showProgress create a new dialog next time. A
        // null field makes this a no-op, and failures are only printed.
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*Refresh addresses from saved ones when location detection fails*/
    private void refreshAddresses() {
        // Fallback after a failed location lookup. The list is rebuilt from saved addresses
        // without a current address, every entry is marked loading, the ad entry goes last and the
        // pager is rebuilt.
        try {
            dismissProgress();

            addresses.clear();
            if (Preference.getAndress(this) != null) {
                addresses.addAll(Preference.getAndress(this));
            }
            for (int i = 0; i < addresses.size(); i++) {
                WeatherHomeFragment.addLoadingAddresses(new String[]{addresses.get(i).getFormatted_address()});
            }
            updateAddressList(addresses);
            setupPager();
        } catch (Exception ignored) {

        }
    }

    private void popBackStackAll() {
        // Pops up to and including the first back stack entry, which empties the whole stack; with
        // an empty stack it does nothing.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /*Reset main home Ui*/
    private void resetHomeUi() {
        // Shows and enables the location icon only while the current-location setting is on.
        titleLayout.setEnabled(true);
        if (PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this)) {
            locationIcon.setEnabled(true);
            locationIcon.setVisibility(View.VISIBLE);
        } else {
            locationIcon.setVisibility(View.GONE);
        }
    }

    private void showExitDialog() {
        // Inflates the exit layout, places the shared native ad view in its container and attaches
        // the never-show-again checkbox; the dialog is kept in exitDialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.msg_exit_app);
        LayoutInflater inflater = this.getLayoutInflater();
        View _view = inflater.inflate(R.layout.dialog_exit_app_2, null);
        LinearLayout rlNativeAds = _view.findViewById(R.id.ll_ads_container_exit);
        WeatherUtils.addAdView(rlNativeAds, AdIds.nativeAdView);
        CheckBox exitCheckBox = _view.findViewById(R.id.cb_never_show_again);
        exitCheckBox.setOnCheckedChangeListener(new NeverShowAgainListener(this));
        alertDialogBuilder.setView(_view);
        alertDialogBuilder.setPositiveButton(R.string.btn_yes, new ExitYesListener(this));
        alertDialogBuilder.setNegativeButton(R.string.btn_no, new ExitNoListener(this));
        exitDialog = alertDialogBuilder.create();
        exitDialog.show();
    }

    final void scheduleRefresh() {
        // Runs ScheduleRefreshRunnable 150 ms later on a Handler bound to the calling thread's
        // looper.
        new Handler().postDelayed(new ScheduleRefreshRunnable(this), 150);
    }

    public static MainActivity getInstance() {
        if (instance == null) {
            instance = new MainActivity();
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setHomeBackground(int resId) {
        // Hides the pager, the option bar and the location icon. handleBack and handleMenuClick
        // make the pager and option bar visible again after popping a fragment.
        homeIcon.setBackgroundResource(resId);
        locationIcon.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
        optionLayout.setVisibility(View.GONE);

    }

    public void setToolbarIcon(Drawable drawable) {
        // handleBack and handleMenuClick use this to switch between the back and menu icons.
        toolbar.setNavigationIcon(drawable);
    }

    public void showFragment(Fragment fragment, Boolean addToBackStack) {
        try {
            // Replaces the container content. With addToBackStack false the existing back stack is
            // emptied first, so the new fragment is not stacked on earlier ones. Any failure is
            // swallowed.
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.container, fragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            } else {
                popBackStackAll();
            }
            transaction.commit();
        } catch (Exception ex) {

        }
    }

    /*Move the advertisement entry to the end of the list, adding one if missing*/
    private void updateAddressList(ArrayList<Address> list) {
        // Moves the first ad entry found to the end of the list, in place, or appends a new one
        // labelled with the advertisement text. For example [A, Ad, B] becomes [A, B, Ad], and [A,
        // B] becomes [A, B, Ad]. A null argument gets a new local list that the caller never sees.
        try {
            if (list == null) {
                list = new ArrayList<>();
            }
            Address adAddress = null;
            for (int i = 0; i < list.size(); i++) {
                Address ad = list.get(i);
                if (ad.isAdView()) {
                    adAddress = ad;
                    list.remove(i);
                    break;
                }
            }
            if (adAddress != null) {
                list.add(adAddress);
            } else {
                Address ad = new Address(getString(R.string.txt_advertisement), true);
                list.add(ad);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    private void showProgress(String text) {
        try {
            // Creates a dialog only when none is showing, so repeated calls while detecting keep
            // the first dialog and its text. The content is swapped for the location layout and
            // the text is set there. The dialog cannot be cancelled, so dismissProgress must close
            // it.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = ProgressDialog.show(this, "", text);
                progressDialog.setContentView(R.layout.dialog_location);
                TextView tvLoadingLocation = progressDialog.findViewById(R.id.tv_Loadding_Location);
                tvLoadingLocation.setText(text);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setTitle(String title) {
        // lastTitle lets handleBack and handleMenuClick restore this text when they return to the
        // home screen.
        titleText.setText(title);
        lastTitle = title;
    }

    public void setLocationClickable(boolean clickable) {
        locationLayout.setClickable(clickable);
        titleLayout.setClickable(clickable);
    }

    @Override
    public void updateLockState(boolean isLocked, String lockFor) {
        // Only swaps the lock icon. lockFor is not used here, and the saved setting is not
        // changed.
        if (isLocked) {
            lockIcon.setImageResource(R.drawable.ic_lock_home);
        } else {
            lockIcon.setImageResource(R.drawable.ic_unlock_home);
        }
    }

    @Override
    public void onNetworkError(RequestType request, int type, String message) {
        // Only a failed current-location request while the activity is alive is handled here: it
        // falls back to the saved addresses without a current address. activityAlive becomes false
        // in onDestroy, so later callbacks are ignored.
        super.onNetworkError(request, type, message);
        if (request.equals(RequestType.CURRENT_LOCATION_IP) && activityAlive) {
            dismissProgress();
            refreshAddresses();
        }
    }

    /*Select and change viewpager page */
    private void selectAddress(String location) {
        // Matches the formatted address regardless of case and moves to the page after its list
        // position, so the address at index 2 opens page 3. The first match wins, no match leaves
        // the page unchanged, and nothing happens before the pager exists.
        if (pager != null) {
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i).getFormatted_address().equalsIgnoreCase(location)) {
                    pager.setCurrentItem(i + 1);
                    break;
                }
            }
        }
    }

    @Override
    public void onNetworkResponse(RequestType request, String result) {
        // Rebuilds the list after a current-location answer. A saved current address takes
        // priority; the new answer is used only when none is saved.
        super.onNetworkResponse(request, result);
        if (request.equals(RequestType.CURRENT_LOCATION_IP) && activityAlive) {
            locationIcon.setVisibility(View.VISIBLE);
            LocationNetwork locationNetwork = parseLocationNetwork(result);
            Address currentAddress = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", new TypeToken<Address>() {
            }.getType(), getContext());
            if (currentAddress == null) {
                // An answer that is no place counts as a failed lookup.
                if (locationNetwork == null) {
                    refreshAddresses();
                    return;
                }
                // The new address is named city and country joined by a comma with no space, for
                // example Lyon and FR give Lyon,FR. It is saved with the current-location flag, so
                // later answers keep using this saved address.
                currentAddress = new Address();
                currentAddress.setFormatted_address(locationNetwork.getCity() + "," + locationNetwork.getCountry());
                currentAddress.setGeometry(new Geometry(new Location(locationNetwork.getLatitude(), locationNetwork.getLongitude())));
                PreferenceHelper.saveObjectSPR(currentAddress, "KEY_OBJECT_ADDRESS", getContext());
                PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, this);
            }
            // The current address goes first, then the saved ones, then the ad entry through
            // updateAddressList.
            addresses.clear();
            addresses.add(0, currentAddress);
            if (Preference.getAndress(this) != null) {
                addresses.addAll(Preference.getAndress(this));
            }
            for (int i = 0; i < addresses.size(); i++) {
                WeatherHomeFragment.addLoadingAddresses(new String[]{addresses.get(i).getFormatted_address()});
            }
            updateAddressList(addresses);

            dismissProgress();

            // The pager is rebuilt only once the list is final, and the widget's page is selected
            // after that.
            setupPager();
            if (hasWidget) {
                selectAddress(widgetLocation);
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with BaseApplication.activate in onResume.
        BaseApplication.deactivate();
    }

    public void setHomeListener(HomeListener listener) {
        homeListener = listener;
    }

    /*Set home image*/
    public void setHomeImage(int resId) {
        // Remembered so restoreHomeBackground and handleMenuClick can put it back later.
        savedBackgroundRes = resId;
        homeIcon.setImageResource(resId);
    }

    public void setTitleHideLocation(String text) {
        titleText.setText(text);
        locationIcon.setVisibility(View.GONE);
    }

    public void restoreHomeBackground(boolean forcePicture) {
        // Without forcePicture it uses the image from setHomeImage, or the default background
        // while that is still zero. With forcePicture it always uses the default.
        if (!forcePicture) {
            if (savedBackgroundRes != 0) {
                homeIcon.setBackgroundResource(savedBackgroundRes);
            } else {
                homeIcon.setBackgroundResource(R.drawable.bg_search_location);
            }
        } else {
            homeIcon.setBackgroundResource(R.drawable.bg_search_location);
        }
    }

    public boolean isGpsEnabled() {
        // Checks only the GPS provider, not network-based location.
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onItemAction(int type) {
        // Type 0 opens the location picker under request 110 and locks the drawer closed, or shows
        // the network dialog when offline. Type 1 jumps to page 1, and other types are ignored.
        switch (type) {
            case 0:
                if (WeatherUtils.isNetworkAvailable(this)) {
                    startActivityForResult(new Intent(this, MyLocationActivity.class), 110);
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else {
                    showNetworkDialog();
                }
                break;
            case 1:
                pager.setCurrentItem(1);
                break;
        }
    }

    /*Set disable/enable home main layouts*/
    public void setLocationEnabled(boolean b) {
        // Passing true makes both layouts non-clickable and false makes them clickable. handleBack
        // and handleMenuClick pass false so the home title and location bar take clicks again.
        if (b) {
            locationLayout.setClickable(false);
            titleLayout.setClickable(false);
        } else {
            locationLayout.setClickable(true);
            titleLayout.setClickable(true);
        }
    }

    /*Open wifi settings when offline; returns true if they were opened*/
    public boolean checkNetworkOrSettings() {
        // Needs connectivityManager, which is set in onCreate. It opens wifi settings under
        // request 115 so onActivityResult re-checks the network on return. The result tells the
        // caller whether settings were opened.
        boolean result = false;
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (!isConnected) {
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 115);
            result = true;
        }
        return result;
    }

    /*Get view pager*/
    public ViewPager getPager() {
        return pager;
    }

    public LinearLayout getSearchBar() {
        return locationLayout;
    }

    /*Reload current and saved addresses into the pager*/
    public void reloadLocations() {
        // Builds a new list with the saved current address first when the current-location setting
        // is on, then saved addresses, then the ad entry. Every entry is marked loading, the list
        // replaces addresses, and the pager is rebuilt, reselecting the widget's address when
        // there is one.
        ArrayList<Address> tempList = new ArrayList<>();
        Address currentAddress = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", new TypeToken<Address>() {
        }.getType(), getContext());
        hasCurrentLocation = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this);
        if (hasCurrentLocation) {
            tempList.add(currentAddress);
        }

        if ((Preference.getAndress(this)) != null && (Preference.getAndress(this).size() != 0)) {
            tempList.addAll(Preference.getAndress(this));
            if (tempList == null) {
                tempList = new ArrayList<>();
            }
            updateAddressList(tempList);
        } else {
            if (tempList == null) {
                tempList = new ArrayList<>();
            }
            updateAddressList(tempList);
        }

        for (int i = 0; i < tempList.size(); i++) {
            WeatherHomeFragment.addLoadingAddresses(new String[]{tempList.get(i).getFormatted_address()});
        }

        if (tempList != null) {
            addresses = tempList;
            setupPager();

            if (hasWidget) {
                selectAddress(widgetLocation);
            }
        }
    }

    /*Text view beside the lock icon*/
    public TextView getLockText() {
        return lockText;
    }

    @Override
    public synchronized void onBack() {
        // Synchronized on this activity, so two callers cannot run handleBack at the same time.
        handleBack();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through onBack instead of the default finish.
        onBack();
    }

    public void handleBack() {
        // Offline with a saved address list that exists but is empty, back only shows a toast.
        // Otherwise it pops one fragment if any are stacked, else closes an open drawer, else
        // offers an exit prompt and then the exit dialog or finish.
        try {
            if (!WeatherUtils.isNetworkAvailable(this) && (Preference.getAndress(getContext()) != null) && (Preference.getAndress(getContext()).size() == 0)) {
                Toast.makeText(getContext(), R.string.txt_detele_back, Toast.LENGTH_LONG).show();
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    // Clears the two ad flags when the ad counter is 1 or 5, or above 4 and one
                    // more than a multiple of 4. So counters 1, 5, 9 and 13 clear them, while 2,
                    // 3, 4, 6 or 8 leave them set.
                    if (AdIds.showFirstAd) {
                        if (AdIds.adCounter > 4 && AdIds.adCounter % 4 == 1) {
                            AdIds.showFirstAd = false;
                        } else if (AdIds.adCounter == 1 || AdIds.adCounter == 5) {
                            AdIds.showFirstAd = false;
                        }
                    }
                    if (AdIds.showSecondAd) {
                        if (AdIds.adCounter > 4 && AdIds.adCounter % 4 == 1) {
                            AdIds.showSecondAd = false;
                        } else if (AdIds.adCounter == 1 || AdIds.adCounter == 5) {
                            AdIds.showSecondAd = false;
                        }
                    }
                    // popBackStack is asynchronous, so the count read below still includes the
                    // entry being popped. Two entries before back give 2 and keep the back icon.
                    // One entry gives 1 and restores the drawer, background, title, menu icon and
                    // home controls.
                    getSupportFragmentManager().popBackStack();
                    pager.setVisibility(View.VISIBLE);
                    optionLayout.setVisibility(View.VISIBLE);

                    WeatherUtils.setActive(this, false);
                    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        setToolbarIcon(getResources().getDrawable(R.drawable.ic_back));
                    } else {
                        NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        restoreHomeBackground(false);
                        setTitle(lastTitle);
                        setToolbarIcon(getResources().getDrawable(R.drawable.ic_menu));
                        resetHomeUi();
                        optionLayout.setVisibility(View.VISIBLE);
                        setLocationEnabled(false);
                    }
                } else if (NavigationDrawerFragment.drawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
                    NavigationDrawerFragment.drawerLayout.closeDrawer(NavigationDrawerFragment.containerView);
                } else {
                    // The library prompt gets the first chance. Only when it shows nothing does
                    // the never-show-again preference decide between the exit dialog and finishing
                    // at once.
                    if (!com.tohsoft.lib.ExitPrompt.show(this, 1, AdIds.exitPromptConfig,
                            getString(R.string.app_name))) {
                        boolean neverShow = getSharedPreferences("com.weather.updatealltime.EXIT_APP_PREF", MODE_PRIVATE).getBoolean("EXIT_APP_SEL", false);
                        if (!neverShow) {
                            showExitDialog();
                        } else {
                            finish();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*Show Interstitial Advertisement*/
    public void showAd() {
        // Shows the interstitial when it is loaded; otherwise starts a load so a later call can
        // show it. Ad events go to the listener set in loadInterstitial.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            interstitialAd.loadAd(AdIds.adRequest);
        }
    }

    /*Handle menu icon event*/
    public void handleMenuClick() {
        // Same flow as handleBack for the offline toast, the ad flags and popping. With an empty
        // back stack it opens or closes the drawer instead of exiting, and it puts the saved home
        // image back as the background before the pop result is checked.
        try {
            if (!WeatherUtils.isNetworkAvailable(this) && (Preference.getAndress(getContext()) != null) && (Preference.getAndress(getContext()).size() == 0)) {
                Toast.makeText(getContext(), R.string.txt_detele_back, Toast.LENGTH_LONG).show();
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    if (AdIds.showFirstAd) {
                        if (AdIds.adCounter > 4 && AdIds.adCounter % 4 == 1) {
                            AdIds.showFirstAd = false;
                        } else if (AdIds.adCounter == 1 || AdIds.adCounter == 5) {
                            AdIds.showFirstAd = false;
                        }
                    }
                    if (AdIds.showSecondAd) {
                        if (AdIds.adCounter > 4 && AdIds.adCounter % 4 == 1) {
                            AdIds.showSecondAd = false;
                        } else if (AdIds.adCounter == 1 || AdIds.adCounter == 5) {
                            AdIds.showSecondAd = false;
                        }
                    }
                    getSupportFragmentManager().popBackStack();
                    pager.setVisibility(View.VISIBLE);
                    optionLayout.setVisibility(View.VISIBLE);

                    // While savedBackgroundRes is still zero this removes the background; in the
                    // one-entry case restoreHomeBackground below then sets the default.
                    homeIcon.setBackgroundResource(savedBackgroundRes);

                    WeatherUtils.setActive(this, false);
                    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        setToolbarIcon(getResources().getDrawable(R.drawable.ic_back));
                    } else {
                        NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        restoreHomeBackground(false);
                        setToolbarIcon(getResources().getDrawable(R.drawable.ic_menu));
                        resetHomeUi();
                        setTitle(lastTitle);
                        setLocationEnabled(false);

                        optionLayout.setVisibility(View.VISIBLE);
                    }
                } else if (NavigationDrawerFragment.drawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
                    NavigationDrawerFragment.drawerLayout.closeDrawer(NavigationDrawerFragment.containerView);
                } else {
                    NavigationDrawerFragment.drawerLayout.openDrawer(NavigationDrawerFragment.containerView);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*Open location selection screen*/
    public void openLocationPicker() {
        // Same as onItemAction type 0 but without the network check; the picker's answer arrives
        // in onActivityResult under request 110.
        startActivityForResult(new Intent(this, MyLocationActivity.class), 110);
        NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles each request code in turn and then forwards the result to every attached
        // fragment, so fragments still receive their own results. Request 115 returns from wifi
        // settings, 110 from the location picker and 1102 from the overlay permission screen; on a
        // 116 result the location service is started if GPS is now on.
        super.onActivityResult(requestCode, resultCode, data);
        boolean hasCurrentLocation = (PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", MainActivity.this));
        if (requestCode == 115) {
            currentAddress = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", new TypeToken<Address>() {
            }.getType(), MainActivity.this);
            // Back online, this dismisses the network dialog and checks the location permission or
            // GPS. It then detects the location when current location is on but none is saved, or
            // rebuilds the pager from saved data.
            if (WeatherUtils.isNetworkAvailable(this)) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
                if (hasLocationPermission()) {
                    if (!isGpsEnabled() && firstSettings) {
                        showGpsDialog();
                    }
                } else {
                    requestLocationPermission();
                }
                if (currentAddress == null && hasCurrentLocation) {
                    fetchLocation(true);
                } else {
                    reloadLocations();
                }
            } else {
                showNetworkDialog();
            }
        }

        if (resultCode == RESULT_OK && requestCode == 110) {
            // The picker sets this extra when the list changed. The list is rebuilt with the saved
            // current address first when current location is on and the network is up, or without
            // it otherwise; widgets are then told to update and the pager is rebuilt.
            if (data.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED")) {
                if (hasCurrentLocation && WeatherUtils.isNetworkAvailable(this)) {
                    locationIcon.setVisibility(View.VISIBLE);
                    currentAddress = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", new TypeToken<Address>() {
                    }.getType(), MainActivity.this);
                    if (currentAddress == null) {
                        // No saved current address yet, so the lookup rebuilds the list when it
                        // answers.
                        fetchLocation(true);
                    } else {
                        addresses.clear();
                        addresses.add(currentAddress);
                        reloadAddresses();
                    }
                } else {
                    locationIcon.setVisibility(View.GONE);
                    addresses.clear();
                    reloadAddresses();
                }
                sendWidgetUpdate();
                setupPager();
            }

            // Independently of the list change, a chosen address moves the pager to its page.
            if (data.hasExtra("KEY_FORMATTED_ADDRESS")) {
                String formatedAddress = data.getStringExtra("KEY_FORMATTED_ADDRESS");
                selectAddress(formatedAddress);
            }
        }

        if (requestCode == 116) {
            if (isGpsEnabled()) {
                showProgress(getString(R.string.alert_detecting_data));
                startService(new Intent(this, LocationService.class));
            }
        }

        if (requestCode == 1102) {
            // Without the overlay permission the home listener is told the lock is off; with it
            // the lock screen is switched on.
            if (!WeatherUtils.hasLockScreenPermission(this)) {
                homeListener.updateLockState(false, "LOCK_HOME");
            } else {
                turnOnLockScreen();
            }
            updateLockIcon();
        }

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /*Lock on: ask to turn it off; else turn it on, or ask for the overlay permission first*/
    public void toggleLockScreen() {
        if (lockScreenOn) {
            showLockScreenDialog();
        } else if (WeatherUtils.hasLockScreenPermission(this)) {
            turnOnLockScreen();
            updateLockIcon();
        } else {
            // The answer comes back as request 1102 in onActivityResult.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1102);
        }
    }

    private void turnOnLockScreen() {
        // Saves the setting before updating the icon, notifying the home listener and starting the
        // service, so updateLockIcon and updateLockService later read it as on.
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, getContext());
        lockIcon.setImageResource(R.drawable.ic_lock_home);
        homeListener.updateLockState(true, "LOCK_HOME");
        Toast.makeText(getContext(), R.string.msg_lock_screen_on, Toast.LENGTH_LONG).show();
        startLockService();
    }

    /*Fetch Current User Locations */
    private void fetchLocation(boolean showMessage) {

        // The progress dialog appears before the network check and is closed right away when
        // offline. Otherwise the lookup runs with this activity as its listener, and
        // onNetworkResponse, onNetworkError or onErrorResponse close the dialog.
        if (showMessage) {
            showProgress(getString(R.string.alert_detecting_data));
        }
        if (WeatherUtils.isNetworkAvailable(this)) {
            new LocationLookup(this).detectLocation(getContext());
        } else {
            dismissProgress();
        }

    }

    private LocationNetwork parseLocationNetwork(String result) {
        // Parses in two steps: text to a JSON object, then to LocationNetwork. Any parse failure
        // is printed and returns null, which onNetworkResponse treats as a failed lookup when no
        // current address is saved.
        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(result, JsonObject.class);
            Type type = new TypeToken<LocationNetwork>() {
            }.getType();
            return gson.fromJson(jsonObject, type);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /*Registers Phone receiver and Broadcast*/
    private void registerPhoneReceiver() {
        // Unregisters first so the receiver is never registered twice. On the first call nothing
        // is registered yet, so that unregister throws and the error is only logged.
        try {
            unregisterReceiver(phoneReceiver);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        try {
            registerReceiver(phoneReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /*Init banner, native and interstitial ads*/
    final void initData() {
        // Must run after initViews, since loadInterstitial hides giftIcon, which initViews finds.
        // onCreate calls it only when online. The native ad view is stored in AdIds for
        // showExitDialog.
        initBanner();
        AdIds.nativeAdView = AdLoader.createNativeAd(this);
        loadInterstitial();
    }

    /*Init advertisement and register callback*/
    private void initBanner() {
        // The banner is stored in AdIds, and its events go to a listener holding this activity.
        AdIds.homeBanner = AdLoader.createBanner(getContext(), new HomeAdListener(this));
    }

    final void initSecondBanner() {
        AdIds.secondBanner = AdLoader.createBanner(getContext(), new SecondAdListener(this));
    }

    /*Load interstitial advertisement and register callback*/
    final void loadInterstitial() {
        // Hides the gift icon, builds a new interstitial with its listener and starts loading it
        // with the shared request.
        giftIcon.setVisibility(View.GONE);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new InterstitialListener(this));
        interstitialAd.loadAd(AdIds.adRequest);
    }

    /*Refresh currently selected page*/
    final void refreshPagerFragment() {
        // Asks the adapter to refresh the fragment on the page now shown; does nothing before
        // setupPager has run.
        if (pagerAdapter != null && pager != null) {
            pagerAdapter.refreshItem(pager.getCurrentItem());
        }
    }

    /*Show GPS settings dialog*/
    final void showGpsDialog() {
        // Cannot be cancelled, so the user must pick settings or cancel; both go to listener
        // objects holding this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_gps_settings);
        builder.setMessage(R.string.msg_gps_settings);
        builder.setPositiveButton(R.string.button_settings, new OpenGpsSettingsListener(this));
        builder.setNegativeButton(R.string.button_cancel, new CancelGpsListener(this));
        builder.setCancelable(false);
        builder.show();
    }

    /*Check if user has granted location detecting permission*/
    final boolean hasLocationPermission() {

        return (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);
    }

    /*Request location detect permission*/
    final void requestLocationPermission() {
        // Request code 115 routes the answer to the matching case in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 115);
    }

    /*Start or stop the lock screen service according to the saved setting*/
    private void updateLockService() {
        // onCreate calls this, so the service matches the saved setting on every start.
        if (PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", MainActivity.this)) {
            startLockService();
        } else {
            stopLockService();
        }
    }

    /*Start and register lock screen service*/
    final void startLockService() {
        // Registers through ServiceHelper only when not yet registered, so repeated calls start
        // the service each time but register once.
        Intent intent = new Intent(MainActivity.this, ServiceLockScreen.class);
        startService(intent);
        if (!ServiceHelper.getInstance().isRegistered(getContext())) {
            ServiceHelper.getInstance().register(getContext());
        }
    }

    /*Stop lock screen service*/
    final void stopLockService() {
        Intent intent = new Intent(MainActivity.this, ServiceLockScreen.class);
        stopService(intent);
    }

    private void initThirdPartyLib() {
        try {

            // Any failure of the library setup is printed and ignored; onCreate calls this only
            // when online.
            com.tohsoft.lib.LibInitializer.init(this);

        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state makes the framework skip restoring saved
        // fragments, so the pager and its fragments are rebuilt from stored data.
        super.onCreate(null);
        setContentView(R.layout.activity_home);
        UtilsLib.preventCrashError(this);

        // firstSettings keeps the value read here even after the flag is saved as false below.
        firstSettings = PreferenceHelper.getBooleanSPR("KEY_FIRT_SETTINGS", this);
        // These four receivers and the phone receiver are unregistered as a group in onDestroy.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        registerReceiver(locationReceiver, new IntentFilter("com.droidteam.weather.location.service"));
        registerReceiver(unlockReceiver, new IntentFilter("com.weather.updatealltime.unlock"));
        registerPhoneReceiver();
        // Online with permission, the location service starts, and the GPS dialog shows when GPS
        // is off and the first-settings flag is set, clearing the saved flag. Without permission
        // it is requested, and the service starts in onRequestPermissionsResult once it is
        // granted.
        if (WeatherUtils.isNetworkAvailable(this)) {
            if (hasLocationPermission()) {
                startService(new Intent(this, LocationService.class));
                if (!isGpsEnabled() && firstSettings) {
                    PreferenceHelper.saveBooleanSPR("KEY_FIRT_SETTINGS", false, getContext());
                    showGpsDialog();
                }
            } else {
                requestLocationPermission();
            }
        }
        updateLockService();
        instance = this;
        // Must be set before checkNetworkOrSettings can run.
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        initViews();
        // Library setup and ads load only when a network is available at creation.
        if (WeatherUtils.isNetworkAvailable(this)) {
            initThirdPartyLib();
            initData();
        }

        // The home image starts as the default search-location background.
        WeatherUtils.loadImage(MainActivity.this, R.drawable.bg_search_location, homeIcon);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any Volley error closes the progress dialog.
        super.onErrorResponse(error);
        dismissProgress();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Case 115 answers requestLocationPermission. When it is granted, the GPS dialog shows if
        // GPS is off and the first-settings flag is set, otherwise the detecting progress appears,
        // and the location service starts either way; denial does nothing. Case 1010 only shows a
        // toast when the phone state permission is denied.
        switch (requestCode) {
            case 115: {
                boolean permissionGranted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (permissionGranted) {
                    //service will update location
                    if (!isGpsEnabled() && firstSettings) {
                        PreferenceHelper.saveBooleanSPR("KEY_FIRT_SETTINGS", false, getContext());
                        showGpsDialog();
                    } else {
                        showProgress(getString(R.string.alert_detecting_data));
                    }

                    startService(new Intent(this, LocationService.class));
                }
            }
            break;
            case 1010: {
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    UtilsLib.showToast(this, getString(R.string.lbl_alert_phone_state_permission_denied));
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // activityAlive is cleared first, so network callbacks that arrive later skip their UI
        // work. All five receivers registered in onCreate are removed here.
        activityAlive = false;
        unregisterReceiver(locationReceiver);
        unregisterReceiver(localeReceiver);
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(unlockReceiver);
        unregisterReceiver(phoneReceiver);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // When recreateOnRestore is set, the activity starts itself again in a cleared task and
        // finishes this copy instead of restoring state.
        if (recreateOnRestore) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Applies the same inactive marking as handleBack after a pop, before stopping.
        WeatherUtils.setActive(this, false);
        super.onStop();
    }

    /**
     * Both flags are volatile, so a write on one thread is seen by others; activityAlive guards
     * the network callbacks.
     */
    public volatile boolean recreateOnRestore = false;
    public volatile boolean activityAlive = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with deactivate in onPause; the lock icon is re-read from the saved setting on
        // every return to the foreground.
        BaseApplication.activate();
        updateLockIcon();
    }
}
