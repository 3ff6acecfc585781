/*
 * Compares the replaced adapter with the MainFragment this listener was built for. A pager that
 * swaps adapters several times therefore destroys each old adapter once and leaves the new one
 * alone.
 */
package com.weather.updatealltime.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Destroys the adapter once the pager has replaced it, so its time receiver and dialog go with it.
 */
class AdapterSwapListener implements ViewPager.OnAdapterChangeListener {
    final MainFragment fragment;

    AdapterSwapListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        if (oldAdapter == this.fragment) {
            this.fragment.destroy();
        }
    }
}
