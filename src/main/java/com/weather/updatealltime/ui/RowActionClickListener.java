/*
 * Row click handler: reports the view with flag true to the fragment's itemClickListener, then
 * calls the fragment's execute with this ActionDialog and the view.
 */
package com.weather.updatealltime.ui;

import android.view.View;

class RowActionClickListener implements View.OnClickListener {
    final ActionDialog row;
    final MainFragment fragment;

    RowActionClickListener(MainFragment mainFragment, ActionDialog row) {
        this.fragment = mainFragment;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        this.fragment.itemClickListener.onItemClick(view, true);
        this.fragment.execute(this.row, view);
    }
}
