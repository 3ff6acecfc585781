/*
 * Finds the hour row's views once, when the holder is built, so every bind reuses them.
 * item_hour_view must declare these ids with matching widget types, e.g. ll_hour as a
 * LinearLayout; container is package-visible so HourAdapter can attach listeners.
 */
package com.weather.updatealltime.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.updatealltime.R;

public class HourViewHolder extends RecyclerView.ViewHolder {
    final HourAdapter adapter;
    public ImageView iconView;
    LinearLayout container;
    public TextView tempText;
    public TextView timeText;

    public HourViewHolder(HourAdapter hourAdapter, View view) {
        super(view);
        this.adapter = hourAdapter;
        this.timeText = view.findViewById(R.id.tvHourItem);
        this.tempText = view.findViewById(R.id.tvTemperature);
        this.iconView = view.findViewById(R.id.ivIconHourly);
        this.container = view.findViewById(R.id.ll_hour);
    }
}
