/*
 * Serializable wrapper around the list of AddressLocation results from a location lookup. The list
 * stays null until setResults is called.
 */
package com.weather.updatealltime.models.CurrentLocation;

import java.io.Serializable;
import java.util.ArrayList;

public class CurrentLocation implements Serializable {

    ArrayList<AddressLocation> results;

    public ArrayList<AddressLocation> getResults() {
        return results;
    }

    public void setResults(ArrayList<AddressLocation> results) {
        this.results = results;
    }
}
