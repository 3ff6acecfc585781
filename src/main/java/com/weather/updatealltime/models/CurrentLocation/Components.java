/*
 * One address component with long and short names and a list of type strings, each starting empty
 * rather than null.
 */
package com.weather.updatealltime.models.CurrentLocation;

import java.util.ArrayList;

public class Components {
    public String long_name = "";
    public String short_name = "";
    public ArrayList<String> types = new ArrayList<String>();
}
