/*
 * Builds the drawer view, wires its two rows to selectItem and registers itself with MainActivity
 * as the HomeListener. On every resume, each switch is rebound from saved settings and given a
 * listener that saves its own key. Unit, clock and notification keys are read as strings; the
 * status-bar, full-address and lock keys are read as booleans. The static drawer views must be set
 * by setUp, and the listener by setListener, before a row is clicked.
 */
package com.weather.updatealltime.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.weather.updatealltime.MainActivity;
import com.weather.updatealltime.R;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.weather.HomeListener;

/**
 * The drawer: the My places and Home rows and the settings switches. The unit switches only save;
 * MainActivity refreshes the page when the drawer closes.
 */
public class NavigationDrawerFragment extends Fragment implements HomeListener {
    /**
     * Static, so these are shared by every instance. Only setUp sets them, and selectItem needs
     * both set before it runs.
     */
    public static DrawerLayout drawerLayout;
    public static View containerView;
    /**
     * Set by setListener. selectItem calls it without a null check, so it must be set before any
     * row can be clicked.
     */
    private LocationCallback listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        view.findViewById(R.id.tv_my_places).setOnClickListener(new DrawerRowClickListener(this, 0));
        view.findViewById(R.id.tv_home).setOnClickListener(new DrawerRowClickListener(this, 1));
        ((MainActivity) getActivity()).setHomeListener(this);
        return view;
    }

    /**
     * The switches are set from the saved settings here, since the lock screen's own settings can
     * change them while the app is in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindSwitch(R.id.sw_temperature, isOn("KEY_TEMPERATURE"), new UnitSwitchListener(this, "KEY_TEMPERATURE"));
        bindSwitch(R.id.sw_distance, isOn("KEY_DISTANCE"), new UnitSwitchListener(this, "KEY_DISTANCE"));
        bindSwitch(R.id.sw_time_format, isOn("KEY_TIME_FORMAT"), new UnitSwitchListener(this, "KEY_TIME_FORMAT"));
        bindSwitch(R.id.sw_notification, isOn("KEY_NOTIFICATION"), new NotificationSwitchListener(this));
        bindSwitch(R.id.sw_status_bar_temperature, PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", getContext()), new StatusBarSwitchListener(this));
        bindSwitch(R.id.sw_full_address, PreferenceHelper.getBooleanSPR("KEY_FULL_ADDRESS", getContext()), new FullAddressSwitchListener(this));
        // The lock switch goes through updateLockState so that it gets the same LockSwitchListener
        // as when the setting changes while the drawer is shown.
        updateLockState(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getContext()), "LOCK_DRAWER");
    }

    private boolean isOn(String key) {
        // Boolean.parseBoolean returns true only for "true", ignoring case. Any other stored
        // value, or none at all, leaves the switch off.
        return Boolean.parseBoolean(PreferenceHelper.getStringKey(key, getContext()));
    }

    /*Set a switch without running its listener*/
    private void bindSwitch(int id, boolean checked, CompoundButton.OnCheckedChangeListener switchListener) {
        CompoundButton button = getView().findViewById(id);
        // Detaching first keeps setChecked from running the old listener. That listener would save
        // the value again or, for the lock switch, toggle the lock screen.
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(switchListener);
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        NavigationDrawerFragment.drawerLayout = drawerLayout;
    }

    public void setListener(LocationCallback listener) {
        this.listener = listener;
    }

    final void selectItem(int type) {
        drawerLayout.closeDrawer(containerView);
        listener.onItemAction(type);
    }

    @Override
    public void updateLockState(boolean isLocked, String lockFor) {
        // Rebinds the lock switch to isLocked without firing a listener, and attaches a new
        // LockSwitchListener on each call.
        bindSwitch(R.id.sw_lock_screen, isLocked, new LockSwitchListener(this));
    }
}
