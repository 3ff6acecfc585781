package com.weather.updatealltime.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weather.updatealltime.R;

/**
 * Looks up the row views once, when the holder is created. The field types require item_day to
 * declare these ids with these widget types, e.g. rl_day as a RelativeLayout.
 */
public class DayViewHolder extends RecyclerView.ViewHolder {
    final DayAdapter adapter;
    public ImageView icon;
    public TextView dayText;
    public RelativeLayout container;
    public TextView maxTemp;
    public TextView minTemp;

    public DayViewHolder(DayAdapter dayAdapter, View view) {
        super(view);
        this.adapter = dayAdapter;
        this.dayText = view.findViewById(R.id.tvDayItem);
        this.minTemp = view.findViewById(R.id.tvMinTemperature);
        this.maxTemp = view.findViewById(R.id.tvMaxTemperature);
        this.icon = view.findViewById(R.id.ivIconDay);
        this.container = view.findViewById(R.id.rl_day);
    }
}
