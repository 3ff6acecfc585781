/*
 * Fires the fragment's updateListener when the pager selects the last page, but only while the
 * fragment is still the pager's adapter.
 */
package com.weather.updatealltime.ui;

import android.support.v4.view.ViewPager;

/**
 * Reaching the empty last page unlocks. A replaced adapter's listener stays registered on the
 * pager (removing it while the pager dispatches would skip others), so it checks that its adapter
 * is still the pager's.
 */
class UnlockPageListener implements ViewPager.OnPageChangeListener {
    final MainFragment fragment;

    UnlockPageListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Two tests: the page is the last one (for example page 3 when getCount() is 4), and the
        // pager still uses this fragment as its adapter.
        if (position == this.fragment.getCount() - 1 && this.fragment.viewPager.getAdapter() == this.fragment) {
            this.fragment.updateListener.execute();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
