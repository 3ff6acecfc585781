/*
 * Reports a click to the fragment's itemClickListener with flag true and does nothing else.
 */
package com.weather.updatealltime.ui;

import android.view.View;

class RateClickListener implements View.OnClickListener {
    final MainFragment fragment;

    RateClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.itemClickListener.onItemClick(view, true);
    }
}
