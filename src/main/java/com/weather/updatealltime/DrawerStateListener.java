/*
 * Drawer listener that reacts only to closing, by asking MainActivity to schedule a refresh.
 * Opening and sliding keep SimpleDrawerListener's empty handlers.
 */
package com.weather.updatealltime;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Settings changed in the drawer show on the current page once the drawer closes.
 */
class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {
    final MainActivity activity;

    DrawerStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.scheduleRefresh();
    }
}
