/*
 * Watches a wrapped ViewPager in which n entries take n + 2 positions, page 0 repeating entry n
 * and page n + 1 repeating entry 1. Every selection posts a RefreshPageRunnable, which later calls
 * the adapter's refreshItem for that position. When scrolling settles on either repeated page, the
 * handler jumps to its twin.
 */
package com.weather.updatealltime.weather.pager;

import android.support.v4.view.ViewPager;

import com.weather.updatealltime.models.Location.Address;
import com.weather.updatealltime.ui.AddressPagerAdapter;

import java.util.ArrayList;

/**
 * Loads the selected page once the pager has laid it out, and keeps the wrapped pager going round:
 * when scrolling stops on a repeated page (0 or size + 1) it jumps to its twin.
 */
public class PageChangeHandler implements ViewPager.OnPageChangeListener {
    private final ViewPager pager;
    final AddressPagerAdapter adapter;
    private final ArrayList<Address> addresses;

    public PageChangeHandler(ViewPager pager, AddressPagerAdapter adapter, ArrayList<Address> addresses) {
        this.pager = pager;
        this.adapter = adapter;
        this.addresses = addresses;
        // A single page is never selected, so it is loaded here.
        if (addresses.size() == 1) {
            pager.post(new RefreshPageRunnable(this, 0));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A jump to a twin made below is a new selection too, so it also arrives here and queues
        // its own refresh.
        pager.post(new RefreshPageRunnable(this, position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int size = addresses.size();
        // Acts only once scrolling has settled; with fewer than two entries there is no wrap to
        // keep. Example with size 3: positions run 0 to 4, idle on 0 jumps to 3, idle on 4 jumps
        // to 1.
        if (state != ViewPager.SCROLL_STATE_IDLE || size < 2) {
            return;
        }
        if (pager.getCurrentItem() == 0) {
            // With smooth scrolling off, the jump is not seen, because both positions show the
            // same entry.
            pager.setCurrentItem(size, false);
        } else if (pager.getCurrentItem() == size + 1) {
            pager.setCurrentItem(1, false);
        }
    }
}
