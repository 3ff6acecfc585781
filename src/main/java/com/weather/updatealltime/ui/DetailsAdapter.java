/*
 * Backs a ListView that shows either hourly or daily detail rows, chosen by comparing viewMode
 * with AdIds.DAY_MODE and AdIds.HOUR_MODE. getCount and getItem read dayItems in day mode and
 * hourItems otherwise, and getItemViewType marks some positions as native-ad rows whose item must
 * be a NativeExpressAdView. getView keeps a DetailsHolder in each row's tag so a recycled row
 * skips the findViewById lookups, then fills the texts with values converted to the units the
 * flags select.
 */
package com.weather.updatealltime.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.gms.ads.NativeExpressAdView;
import com.weather.updatealltime.R;
import com.weather.updatealltime.models.Weather.DataDay;
import com.weather.updatealltime.models.Weather.DataHour;
import com.weather.updatealltime.utils.AdLoader;
import com.weather.updatealltime.utils.WeatherUtils;
import com.weather.updatealltime.weather.AdIds;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DetailsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Object lists because a position holds either a weather record (DataDay or DataHour) or, on
     * an ad row, a NativeExpressAdView.
     */
    private ArrayList<Object> dayItems;
    private ArrayList<Object> hourItems;
    private String timeFormat;
    private boolean use12Hour;
    private boolean useFahrenheit;
    private boolean useMetric;
    /**
     * Any value other than DAY_MODE makes getCount and getItem use hourItems, and getView fills
     * weather rows only for DAY_MODE or HOUR_MODE.
     */
    private String viewMode;

    public DetailsAdapter(Context context, ArrayList<Object> hourItems, ArrayList<Object> dayItems, String timeFormat, String viewMode, boolean useFahrenheit, boolean useMetric, boolean use12Hour) {
        this.context = context;
        this.hourItems = hourItems;
        this.dayItems = dayItems;
        this.timeFormat = timeFormat;
        this.viewMode = viewMode;
        this.useFahrenheit = useFahrenheit;
        this.useMetric = useMetric;
        this.use12Hour = use12Hour;
    }

    @Override
    public int getCount() {
        return this.viewMode.equals(AdIds.DAY_MODE) ? this.dayItems.size() : this.hourItems.size();
    }

    @Override
    public Object getItem(int i) {
        return this.viewMode.equals(AdIds.DAY_MODE) ? this.dayItems.get(i) : this.hourItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so it changes whenever items move.
        return i;
    }

    // view type 1 is a native ad row, 0 a weather row
    @Override
    public int getItemViewType(int i) {
        // Which position is the ad is decided by WeatherUtils.isLastPosition against the current
        // mode's count; whatever sits there is cast to NativeExpressAdView in getView.
        return WeatherUtils.isLastPosition(i, getCount()) ? 1 : 0;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public View getView(int i, View view, ViewGroup viewGroup) {
        DetailsHolder detailsHolder;
        DataHour dataHour;
        // ListView hands back a convertView only of the same view type, so a non-null view here
        // was built by this branch and its tag is an ad DetailsHolder.
        if (getItemViewType(i) == 1) {
            if (view == null) {
                detailsHolder = new DetailsHolder(this);
                // Inflated against the parent for layout params, with attachToRoot false since
                // ListView adds the row itself.
                view = LayoutInflater.from(this.context).inflate(R.layout.native_ads_layout, viewGroup, false);
                detailsHolder.adContainer = view.findViewById(R.id.ll_ads_container);
                // Clears any children the layout declares before AdLoader.loadNativeAd fills the
                // container.
                detailsHolder.adContainer.removeAllViews();
                // Loading happens only when the row is first inflated; a recycled ad row keeps
                // what was loaded into it.
                AdLoader.loadNativeAd(detailsHolder.adContainer, (NativeExpressAdView) getItem(i));
                view.setTag(detailsHolder);
            } else {
                detailsHolder = (DetailsHolder) view.getTag();
            }
            // Runs for new and recycled ad rows alike, so the container never keeps a background.
            detailsHolder.adContainer.setBackgroundDrawable(null);
        } else {
            if (view == null) {
                detailsHolder = new DetailsHolder(this);
                // Inflated with a null parent, so the ListView supplies default layout params and
                // the root's own layout_ attributes are not applied.
                view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_list_details_wethear, null);
                detailsHolder.timeText = view.findViewById(R.id.tvTimeHour);
                detailsHolder.humidity = view.findViewById(R.id.tvHumidity);
                detailsHolder.precipitation = view.findViewById(R.id.tvPrecipitation);
                detailsHolder.windSpeed = view.findViewById(R.id.tvWidSpeed);
                detailsHolder.apparentTemp = view.findViewById(R.id.tvWillChill);
                detailsHolder.dewPoint = view.findViewById(R.id.tvDewPoint);
                detailsHolder.cloudCover = view.findViewById(R.id.tvCloudCover);
                detailsHolder.pressure = view.findViewById(R.id.tvPressure);
                detailsHolder.weatherIcon = view.findViewById(R.id.ivWeather);
                detailsHolder.temperature = view.findViewById(R.id.tvTemperature);
                detailsHolder.minTemp = view.findViewById(R.id.tvMinTemperature);
                detailsHolder.maxTemp = view.findViewById(R.id.tvMaxTemperature);
                detailsHolder.windDirection = view.findViewById(R.id.tvWindDrect);
                detailsHolder.dayText = view.findViewById(R.id.tvDay);
                detailsHolder.temperatureUnit = view.findViewById(R.id.tvTypeTemperature);
                detailsHolder.temperatureLayout = view.findViewById(R.id.llTemperature);
                detailsHolder.minMaxLayout = view.findViewById(R.id.llMinMaxTemperature);
                view.setTag(detailsHolder);
            } else {
                detailsHolder = (DetailsHolder) view.getTag();
            }
            if (this.viewMode.equals(AdIds.HOUR_MODE)) {
                // The cast requires hourItems to hold a DataHour at every non-ad position.
                dataHour = (DataHour) this.hourItems.get(i);
                // Hour rows hide the day label and the min/max block and show the single
                // temperature.
                detailsHolder.dayText.setVisibility(View.GONE);
                detailsHolder.temperatureLayout.setVisibility(View.VISIBLE);
                detailsHolder.minMaxLayout.setVisibility(View.GONE);
                if (this.useFahrenheit) {
                    // Stored values are treated as Fahrenheit: rounded as-is when useFahrenheit,
                    // else passed through toCelsius first; e.g. 71.6 shows 72 with the unit label
                    // F.
                    detailsHolder.dewPoint.setText(String.valueOf(Math.round(dataHour.getDewPoint())));
                    detailsHolder.apparentTemp.setText(String.valueOf(Math.round(dataHour.getApparentTemperature())));
                    detailsHolder.temperature.setText(String.valueOf(Math.round(dataHour.getTemperature())));
                    detailsHolder.temperatureUnit.setText("F");
                } else {
                    detailsHolder.dewPoint.setText(String.valueOf(Math.round(WeatherUtils.toCelsius(dataHour.getDewPoint()))));
                    detailsHolder.apparentTemp.setText(String.valueOf(Math.round(WeatherUtils.toCelsius(dataHour.getApparentTemperature()))));
                    detailsHolder.temperature.setText(String.valueOf(Math.round(WeatherUtils.toCelsius(dataHour.getTemperature()))));
                    detailsHolder.temperatureUnit.setText("C");
                }
                if (this.useMetric) {
                    // Up to six fraction digits with trailing zeros dropped; e.g. a toMillimeters
                    // result of 1.25 shows 1.25 mm and 2.0 shows 2 mm.
                    DecimalFormat decimalFormat = new DecimalFormat("#.######");
                    detailsHolder.precipitation.setText(decimalFormat.format(WeatherUtils.toMillimeters(dataHour.getPrecipIntensity())) + " mm");
                } else {
                    detailsHolder.precipitation.setText(dataHour.getPrecipIntensity() + " in");
                }
                if (this.useMetric) {
                    // Metric wind goes through toKmPerHour and is then rounded; imperial shows the
                    // stored speed rounded, with mi/h.
                    detailsHolder.windSpeed.setText(Math.round(WeatherUtils.toKmPerHour(dataHour.getWindSpeed())) + " km/h");
                } else {
                    detailsHolder.windSpeed.setText(Math.round(dataHour.getWindSpeed()) + " mi/h");
                }
                // Same label rule as HourAdapter: formatHour alone, or weekday and clock joined by
                // a space when use12Hour is set.
                if (!this.use12Hour) {
                    detailsHolder.timeText.setText(WeatherUtils.formatHour(dataHour.getTime(), this.timeFormat));
                } else {
                    detailsHolder.timeText.setText(WeatherUtils.formatWeekday(dataHour.getTime(), this.timeFormat) + " "
                            + WeatherUtils.formatClock(dataHour.getTime(), this.timeFormat));
                }
                // Cloud cover and humidity are fractions scaled to whole percents, e.g. 0.374
                // becomes 37 and 0.625 becomes 63 since Math.round rounds half up; pressure is
                // rounded with no space before mbar.
                detailsHolder.cloudCover.setText(Math.round(dataHour.getCloudCover() * 100.0d) + " %");
                detailsHolder.humidity.setText(Math.round(dataHour.getHumidity() * 100.0d) + " %");
                detailsHolder.pressure.setText(Math.round(dataHour.getPressure()) + "mbar");
                detailsHolder.weatherIcon.setImageResource(WeatherUtils.getWeatherIcon(dataHour.getIcon()));
                detailsHolder.windDirection.setText(WeatherUtils.getWindDirection(dataHour.getWindBearing(), this.context));
            }
            DataDay dataDay;
            // The day branch uses DataDay fields: it shows the day label and min/max block, hides
            // the single temperature, and takes the apparent temperature from
            // getApparentTemperatureMax; dayItems must hold a DataDay at each non-ad position.
            if (this.viewMode.equals(AdIds.DAY_MODE)) {
                dataDay = (DataDay) this.dayItems.get(i);
                detailsHolder.dayText.setVisibility(View.VISIBLE);
                detailsHolder.temperatureLayout.setVisibility(View.GONE);
                detailsHolder.minMaxLayout.setVisibility(View.VISIBLE);
                if (this.useFahrenheit) {
                    detailsHolder.apparentTemp.setText(String.valueOf(Math.round(dataDay.getApparentTemperatureMax())));
                    detailsHolder.dewPoint.setText(String.valueOf(Math.round(dataDay.getDewPoint())));
                    detailsHolder.maxTemp.setText(String.valueOf(Math.round(dataDay.getTemperatureMax())));
                    detailsHolder.minTemp.setText(String.valueOf(Math.round(dataDay.getTemperatureMin())));
                } else {
                    detailsHolder.apparentTemp.setText(String.valueOf(Math.round(WeatherUtils.toCelsius(dataDay.getApparentTemperatureMax()))));
                    detailsHolder.dewPoint.setText(String.valueOf(Math.round(WeatherUtils.toCelsius(dataDay.getDewPoint()))));
                    detailsHolder.maxTemp.setText(String.valueOf(Math.round(WeatherUtils.toCelsius(dataDay.getTemperatureMax()))));
                    detailsHolder.minTemp.setText(String.valueOf(Math.round(WeatherUtils.toCelsius(dataDay.getTemperatureMin()))));
                }
                if (this.useMetric) {
                    DecimalFormat decimalFormat2 = new DecimalFormat("#.######");
                    detailsHolder.precipitation.setText(decimalFormat2.format(WeatherUtils.toMillimeters(dataDay.getPrecipIntensity())) + " mm");
                } else {
                    detailsHolder.precipitation.setText(dataDay.getPrecipIntensity() + " in");
                }
                if (this.useMetric) {
                    detailsHolder.windSpeed.setText(Math.round(WeatherUtils.toKmPerHour(dataDay.getWindSpeed())) + " km/h");
                } else {
                    detailsHolder.windSpeed.setText(Math.round(dataDay.getWindSpeed()) + " mi/h");
                }
                detailsHolder.cloudCover.setText(Math.round(dataDay.getCloudCover() * 100.0d) + " %");
                // The day name gets a " - " prefix, while timeText holds formatDate's result
                // instead of an hour.
                detailsHolder.dayText.setText(" - " + WeatherUtils.formatDay(dataDay.getTime(), this.timeFormat, this.context));
                detailsHolder.timeText.setText(WeatherUtils.formatDate(dataDay.getTime(), this.timeFormat));
                detailsHolder.humidity.setText(Math.round(dataDay.getHumidity() * 100.0d) + " %");
                detailsHolder.pressure.setText(Math.round(dataDay.getPressure()) + "mbar");
                detailsHolder.temperature.setVisibility(View.GONE);
                detailsHolder.weatherIcon.setImageResource(WeatherUtils.getWeatherIcon(dataDay.getIcon()));
                detailsHolder.windDirection.setText(WeatherUtils.getWindDirection(dataDay.getWindBearing(), this.context));
            }
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 and 1; ListView keeps a recycle
        // pool per type, so a new row type needs this count raised.
        return 2;
    }
}
