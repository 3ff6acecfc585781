/*
 * Adapter over a list owned by MyLocationActivity, used for both the search hits and the saved
 * places. It keeps that list by reference, so the activity's in-place edits followed by
 * notifyDataSetChanged show up. Each row's id is simply its position.
 */
package com.weather.updatealltime.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weather.updatealltime.R;
import com.weather.updatealltime.models.Location.Address;

import java.util.ArrayList;

/**
 * Rows of place names; only the saved places show a delete button.
 */
class PlaceAdapter extends BaseAdapter {
    final MyLocationActivity activity;
    private final ArrayList<Address> places;
    private final boolean deletable;

    PlaceAdapter(MyLocationActivity activity, ArrayList<Address> places, boolean deletable) {
        this.activity = activity;
        this.places = places;
        this.deletable = deletable;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are reused as they come. Every bound field is set again below, so no value
        // from an earlier row stays behind.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_place, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_place_name)).setText(places.get(position).getFormatted_address());
        View deleteButton = view.findViewById(R.id.btn_delete_place);
        deleteButton.setVisibility(deletable ? View.VISIBLE : View.GONE);
        // A fresh listener is set on each bind because a recycled view may have served another
        // position. It is set even when the button is gone, where it cannot be clicked.
        deleteButton.setOnClickListener(new DeletePlaceListener(activity, position));
        return view;
    }
}
