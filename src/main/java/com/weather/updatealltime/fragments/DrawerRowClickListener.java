/*
 * Passes a click on a drawer row to the drawer fragment's selectItem with the row's fixed type,
 * which closes the drawer and then notifies the fragment's LocationCallback.
 */
package com.weather.updatealltime.fragments;

import android.view.View;

/**
 * type is the LocationCallback.onItemAction argument of the row.
 */
class DrawerRowClickListener implements View.OnClickListener {
    final NavigationDrawerFragment fragment;
    final int type;

    DrawerRowClickListener(NavigationDrawerFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        fragment.selectItem(type);
    }
}
