/*
 * Creates a WeatherHomeFragment for each page from the place list, mapping page numbers to list
 * entries with entryIndex. Live fragments are kept in a map keyed by page, from instantiateItem
 * until destroyItem, so refreshItem can reload a page the pager still holds without rebuilding it.
 */
package com.weather.updatealltime.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.weather.updatealltime.R;
import com.weather.updatealltime.fragments.WeatherHomeFragment;
import com.weather.updatealltime.models.Location.Address;

import java.util.ArrayList;

/**
 * One page per entry of [current place?, saved places..., ad entry]. With two or more entries the
 * pages wrap around: page 0 repeats the last entry and page size + 1 the first, so page i + 1
 * shows entry i and PageChangeHandler jumps from the repeats to their twins. Entry 0 is the place
 * whose weather is saved for the lock screen.
 */
public class AddressPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Address> addresses;
    private final SparseArray<WeatherHomeFragment> pages = new SparseArray<>();

    public AddressPagerAdapter(FragmentManager fragmentManager, ArrayList<Address> addresses) {
        super(fragmentManager);
        this.addresses = addresses;
    }

    private int entryIndex(int page) {
        int size = addresses.size();
        // With 3 entries, page 0 gives (0 - 1 + 3) % 3 = 2, page 1 gives 0 and page 4 gives 1.
        // Adding size keeps page 0 from going negative. With fewer than 2 entries, every page maps
        // to entry 0.
        return size < 2 ? 0 : (page - 1 + size) % size;
    }

    @Override
    public int getCount() {
        // Zero or one entry gives that many pages with no repeats; 3 entries give 5 pages.
        return addresses.size() < 2 ? addresses.size() : addresses.size() + 2;
    }

    @Override
    public Fragment getItem(int page) {
        int index = entryIndex(page);
        // index == 0 holds for both page 1 and its repeat at page size + 1, so both fragments are
        // built with the flag set.
        return WeatherHomeFragment.newInstance(addresses.get(index), index == 0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        // The base class may hand back a fragment restored by the manager instead of calling
        // getItem. The map is therefore filled here rather than in getItem.
        WeatherHomeFragment fragment = (WeatherHomeFragment) super.instantiateItem(container, page);
        pages.put(page, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int page, Object object) {
        pages.remove(page);
        super.destroyItem(container, page, object);
    }

    /**
     * Loads the page's place. A page already showing weather is also redrawn, so changed units and
     * clock settings show even while new weather is still on its way.
     */
    public void refreshItem(int page) {
        WeatherHomeFragment fragment = pages.get(page);
        if (fragment == null || fragment.getView() == null) {
            return;
        }
        // The hourly list gets its adapter only when weather is shown.
        RecyclerView hourlyList = fragment.getView().findViewById(R.id.rvHour);
        boolean showingWeather = hourlyList.getAdapter() != null;
        int index = entryIndex(page);
        fragment.loadAddress(addresses.get(index), index == 0);
        fragment.applyAdVisibility();
        if (showingWeather) {
            fragment.refreshWeatherViews();
            fragment.updateUnits();
            fragment.refreshSunTimes();
        }
    }
}
