/*
 * Feeds a RecyclerView one row per DataHour with an icon, a rounded temperature and a time label.
 * onCreateViewHolder and onBindViewHolder delegate to createHourHolder and bindHourHolder. Each
 * bind attaches a HourClickListener that reports clicks and a HourTouchListener that reports the
 * touched row's position to touchListener. The unit and time settings have no setters, and the
 * hour list is kept by reference.
 */
package com.weather.updatealltime.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weather.updatealltime.R;
import com.weather.updatealltime.models.Weather.DataHour;
import com.weather.updatealltime.utils.WeatherUtils;
import com.weather.updatealltime.weather.ItemClickListener;
import com.weather.updatealltime.weather.ItemTouchListener;

import java.util.ArrayList;

public class HourAdapter extends RecyclerView.Adapter {
    ItemClickListener clickListener;
    protected Context context;
    private ArrayList<DataHour> hours;
    private boolean use12Hour;
    private String timeFormat;
    ItemTouchListener touchListener;
    private boolean useFahrenheit;

    public HourAdapter(Context context, ArrayList<DataHour> hours, String timeFormat, boolean useFahrenheit, boolean use12Hour, ItemClickListener clickListener, ItemTouchListener touchListener) {
        this.context = context;
        this.timeFormat = timeFormat;
        this.hours = hours;
        this.use12Hour = use12Hour;
        this.useFahrenheit = useFahrenheit;
        this.clickListener = clickListener;
        this.touchListener = touchListener;
    }

    public HourViewHolder createHourHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only for layout params.
        return new HourViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hour_view, parent, false));
    }

    public void bindHourHolder(HourViewHolder hourViewHolder, int i) {
        DataHour dataHour = this.hours.get(i);
        hourViewHolder.iconView.setImageResource(WeatherUtils.getWeatherIcon(dataHour.getIcon()));
        if (this.useFahrenheit) {
            // Temperatures are treated as Fahrenheit: rounded as-is, or through toCelsius then
            // rounded, with no zero padding unlike DayAdapter; e.g. 68.5 shows 69.
            hourViewHolder.tempText.setText(String.valueOf(Math.round(dataHour.getTemperature())));
        } else {
            hourViewHolder.tempText.setText(String.valueOf(Math.round(WeatherUtils.toCelsius(dataHour.getTemperature()))));
        }
        // With use12Hour false the label is formatHour alone. With true it is the weekday and the
        // clock joined by one space.
        if (!this.use12Hour) {
            hourViewHolder.timeText.setText(WeatherUtils.formatHour(dataHour.getTime(), this.timeFormat));
        } else {
            String weekday = WeatherUtils.formatWeekday(dataHour.getTime(), this.timeFormat);
            String clock = WeatherUtils.formatClock(dataHour.getTime(), this.timeFormat);
            hourViewHolder.timeText.setText(weekday + " " + clock);
        }
        hourViewHolder.container.setOnClickListener(new HourClickListener(this));
        // Position i is captured at bind time; the listener is replaced on every rebind, so it
        // holds the position of the latest bind.
        hourViewHolder.container.setOnTouchListener(new HourTouchListener(this, i));
    }

    @Override
    public int getItemCount() {
        return this.hours.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because only HourViewHolder is ever created and there is a single view
        // type.
        bindHourHolder((HourViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHourHolder(viewGroup, i);
    }
}
