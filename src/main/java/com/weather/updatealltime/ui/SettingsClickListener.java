/*
 * Reports the click with flag true, then has the fragment show its action dialog for the clicked
 * view.
 */
package com.weather.updatealltime.ui;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final MainFragment fragment;

    SettingsClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.itemClickListener.onItemClick(view, true);
        this.fragment.showActionDialog(view);
    }
}
