/*
 * Reads and writes the whole saved places list under one preference key through PreferenceHelper's
 * JSON helpers.
 */
package com.weather.updatealltime.database;

import android.content.Context;

import com.weather.updatealltime.models.Location.Address;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** The saved places list, kept as Gson JSON in the preferences. */
public class Preference {
    private static final String KEY_ADDRESS_LIST = "KEY_ADDRESS_LIST";

    /** Returns null when nothing is saved. */
    @SuppressWarnings("unchecked")
    public static ArrayList<Address> getAndress(Context context) {
        // The TypeToken subclass keeps the Address element type, so Gson builds Address objects
        // rather than generic maps; the unchecked cast relies on that.
        Type type = new AddressListTypeToken().getType();
        return (ArrayList<Address>) PreferenceHelper.getObjectSPR(KEY_ADDRESS_LIST, type, context);
    }

    public static void saveAndress(Context context, ArrayList<Address> addresses) {
        // The whole list is rewritten each time. An empty list is stored as an empty JSON array
        // rather than removed.
        PreferenceHelper.saveObjectSPR(addresses, KEY_ADDRESS_LIST, context);
    }
}
