package com.weather.updatealltime.database;

import com.google.gson.reflect.TypeToken;
import com.weather.updatealltime.models.Location.Address;

import java.util.ArrayList;

/** Gson type of the saved places list. */
class AddressListTypeToken extends TypeToken<ArrayList<Address>> {
}
