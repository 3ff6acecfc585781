/*
 * Feeds a RecyclerView one row per DataDay, showing the formatted day, an icon and min and max
 * temperatures. onCreateViewHolder and onBindViewHolder only delegate to createDayHolder and
 * bindDayHolder. The unit flag and time format have no setters, and the day list is kept by
 * reference rather than copied. Each bound row gets a DayClickListener that reports clicks to the
 * shared ItemClickListener.
 */
package com.weather.updatealltime.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weather.updatealltime.R;
import com.weather.updatealltime.models.Weather.DataDay;
import com.weather.updatealltime.utils.WeatherUtils;
import com.weather.updatealltime.weather.ItemClickListener;
import com.weather.updatealltime.weather.ItemTouchListener;

import java.util.ArrayList;

public class DayAdapter extends RecyclerView.Adapter {
    ItemClickListener clickListener;
    private ArrayList<DataDay> days;
    protected Context context;
    private ItemTouchListener touchListener;
    private boolean useFahrenheit;
    private String timeFormat;

    public DayAdapter(Context context, ArrayList<DataDay> days, String timeFormat, boolean useFahrenheit, ItemClickListener clickListener, ItemTouchListener touchListener) {
        this.context = context;
        this.days = days;
        this.timeFormat = timeFormat;
        this.useFahrenheit = useFahrenheit;
        this.clickListener = clickListener;
        this.touchListener = touchListener;
    }

    public DayViewHolder createDayHolder(ViewGroup parent, int i) {
        // Inflated against the parent so the row gets its layout params, with attachToRoot false
        // because RecyclerView adds the row itself.
        return new DayViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day, parent, false));
    }

    public void bindDayHolder(DayViewHolder holder, int i) {
        DataDay day = this.days.get(i);
        holder.dayText.setText(WeatherUtils.formatDay(day.getTime(), this.timeFormat, this.context));
        holder.icon.setImageResource(WeatherUtils.getWeatherIcon(day.getIcon()));
        // Stored temperatures are treated as Fahrenheit: shown rounded when useFahrenheit,
        // otherwise passed through toCelsius and then rounded.
        long maxRounded = Math.round(day.getTemperatureMax());
        long minRounded = Math.round(day.getTemperatureMin());
        long maxCelsius = Math.round(WeatherUtils.toCelsius(day.getTemperatureMax()));
        long minCelsius = Math.round(WeatherUtils.toCelsius(day.getTemperatureMin()));
        // single-digit non-negative temperatures get a leading zero
        if (this.useFahrenheit) {
            // Example: a min of 6.6 rounds to 7 and shows 07; -0.4 rounds to 0 and shows 00; -3.2
            // shows -3; 12.5 rounds up to 13 with no padding.
            if (minRounded < 10L && minRounded >= 0L) {
                holder.minTemp.setText("0" + Math.round(day.getTemperatureMin()));
            } else {
                holder.minTemp.setText("" + Math.round(day.getTemperatureMin()));
            }
            if (maxRounded < 10L && maxRounded >= 0L) {
                holder.maxTemp.setText("0" + Math.round(day.getTemperatureMax()));
            } else {
                holder.maxTemp.setText("" + Math.round(day.getTemperatureMax()));
            }
        } else {
            // The padding test uses the rounded Celsius value, so a toCelsius result of 4.6
            // becomes 5 and shows 05.
            if (maxCelsius < 10L && maxCelsius >= 0L) {
                holder.maxTemp.setText("0" + Math.round(WeatherUtils.toCelsius(day.getTemperatureMax())));
            } else {
                holder.maxTemp.setText("" + Math.round(WeatherUtils.toCelsius(day.getTemperatureMax())));
            }
            if (minCelsius < 10L && minCelsius >= 0L) {
                holder.minTemp.setText("0" + Math.round(WeatherUtils.toCelsius(day.getTemperatureMin())));
            } else {
                holder.minTemp.setText("" + Math.round(WeatherUtils.toCelsius(day.getTemperatureMin())));
            }
        }
        // A new listener on every bind; it carries no position, so the ItemClickListener receives
        // only the clicked view and false.
        holder.container.setOnClickListener(new DayClickListener(this));
    }

    @Override
    public int getItemCount() {
        return this.days.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only makes DayViewHolder and getItemViewType
        // is not overridden, leaving one view type.
        bindDayHolder((DayViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createDayHolder(viewGroup, i);
    }
}
