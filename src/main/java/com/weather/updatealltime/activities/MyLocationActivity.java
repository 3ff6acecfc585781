/*
 * Lets the user search places with a geocoding request, save a search hit, and pick or delete
 * saved places. Two lists feed two PlaceAdapters by reference: results holds the search hits, and
 * places holds the saved list, which is loaded from Preference and written back after every edit.
 * search shows progress and sends the request, and onNetworkResponse then refills results. Every
 * way out goes through finishWith, which builds the result intent from listChanged and the chosen
 * name.
 */
package com.weather.updatealltime.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.utility.DebugLog;
import com.weather.updatealltime.R;
import com.weather.updatealltime.database.Preference;
import com.weather.updatealltime.database.PreferenceHelper;
import com.weather.updatealltime.models.Location.Address;
import com.weather.updatealltime.network.HttpRequester;
import com.weather.updatealltime.network.RequestType;
import com.weather.updatealltime.network.UrlBuilder;
import com.weather.updatealltime.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The place picker, started by MainActivity for result 110. Every way out returns RESULT_OK;
 * KEY_ADDRESS_LIST_BE_CHANGED is present only when the saved places or the current-location
 * setting changed, and KEY_FORMATTED_ADDRESS names the place to show.
 */
public class MyLocationActivity extends BaseActivity {
    private EditText searchText;
    /**
     * Shared with resultAdapter, so it is cleared and refilled in place and never reassigned; a
     * new list would leave the view showing the old one.
     */
    private ArrayList<Address> results = new ArrayList<>();
    /**
     * Shared with placeAdapter once onCreate has run. It holds the saved places in their stored
     * order.
     */
    private ArrayList<Address> places;
    private PlaceAdapter resultAdapter, placeAdapter;
    /**
     * Set by any edit to places or by the current-location switch, and never cleared, so a single
     * change is still reported when the user leaves by back.
     */
    boolean listChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_location);
        // getAndress returns null when nothing is saved yet or the stored JSON no longer fits, so
        // that case starts from an empty list.
        places = Preference.getAndress(this);
        if (places == null) {
            places = new ArrayList<>();
        }
        searchText = findViewById(R.id.et_search_place);
        findViewById(R.id.btn_search_place).setOnClickListener(new SearchClickListener(this));

        resultAdapter = new PlaceAdapter(this, results, false);
        ListView resultList = findViewById(R.id.lv_search_results);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new ResultClickListener(this));

        placeAdapter = new PlaceAdapter(this, places, true);
        ListView placeList = findViewById(R.id.lv_my_places);
        placeList.setAdapter(placeAdapter);
        placeList.setOnItemClickListener(new SavedPlaceClickListener(this));

        // Checked before the listener is attached, so showing the saved value is not a change.
        SwitchCompat currentLocationSwitch = findViewById(R.id.sw_current_location);
        currentLocationSwitch.setChecked(PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this));
        currentLocationSwitch.setOnCheckedChangeListener(new CurrentLocationSwitchListener(this));
    }

    final void search() {
        // Trimming makes a query of only spaces count as blank, so it gets the toast instead of a
        // request.
        String text = searchText.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.msg_enter_place, Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress stays up until onNetworkResponse or onNetworkError hides it.
        WeatherUtils.showProgress(this, getString(R.string.alert_loading_data));
        // executeWeatherRequest decodes the proxy's Base64 answer before it reaches onNetworkResponse.
        new HttpRequester().executeWeatherRequest(UrlBuilder.geocodeUrl(text), "SEARCH_ADDRESS", true, this, RequestType.LOCATION_REQUEST);
    }

    @Override
    public void onNetworkResponse(RequestType request, String result) {
        // Only the search request is handled. results is cleared before parsing, so a failed parse
        // leaves an empty list rather than old hits.
        if (request.equals(RequestType.LOCATION_REQUEST)) {
            WeatherUtils.hideProgress();
            results.clear();
            try {
                // Each geocoder result carries formatted_address and geometry, as Address does.
                JsonObject body = new Gson().fromJson(result, JsonObject.class);
                // Gson builds an Address from each element of the results array. A missing array
                // or malformed JSON throws into the catch, which leaves results empty.
                Collections.addAll(results, new Gson().fromJson(body.getAsJsonArray("results"), Address[].class));
            } catch (Exception e) {
                DebugLog.loge(e);
            }
            // This toast covers both a real answer with no hits and a parse failure.
            if (results.isEmpty()) {
                Toast.makeText(this, R.string.msg_no_place_found, Toast.LENGTH_SHORT).show();
            }
            // Redraws the hit list even when it is empty, so old hits disappear.
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNetworkError(RequestType request, int type, String message) {
        // Every failed request ends here, whatever its type: the progress is hidden and a network
        // toast is shown.
        WeatherUtils.hideProgress();
        Toast.makeText(this, R.string.network, Toast.LENGTH_SHORT).show();
    }

    /*Save a search result unless a place of that name is saved already, and show it*/
    final void addPlace(int position) {
        Address picked = results.get(position);
        boolean saved = false;
        // Names are compared ignoring case. For example, picking "Paris, France" while "paris,
        // france" is saved adds nothing, but that name is still returned.
        for (Address place : places) {
            saved |= place.getFormatted_address().equalsIgnoreCase(picked.getFormatted_address());
        }
        if (!saved) {
            places.add(picked);
            Preference.saveAndress(this, places);
        }
        // The flag is set even when nothing was added, so every pick from the search hits is
        // reported as a list change.
        listChanged = true;
        finishWith(picked.getFormatted_address());
    }

    final void selectPlace(int position) {
        // Choosing a saved place leaves listChanged as it was, so only the name is reported unless
        // an earlier edit happened.
        finishWith(places.get(position).getFormatted_address());
    }

    final void deletePlace(int position) {
        // The index is a position in places, the list the saved rows were built from. The
        // shortened list is saved before the view redraws.
        places.remove(position);
        Preference.saveAndress(this, places);
        listChanged = true;
        placeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back still returns RESULT_OK. The intent carries the change flag only if it was set, and
        // never a place name.
        finishWith(null);
    }

    private void finishWith(String formattedAddress) {
        Intent data = new Intent();
        // Example: toggling the switch and then pressing back gives an intent with only
        // KEY_ADDRESS_LIST_BE_CHANGED true. Picking a saved place with no edits gives only
        // KEY_FORMATTED_ADDRESS.
        if (listChanged) {
            data.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", true);
        }
        if (formattedAddress != null) {
            data.putExtra("KEY_FORMATTED_ADDRESS", formattedAddress);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
