/*
 * Gson TypeToken subclass whose getType() gives the Address type needed to deserialize a stored
 * Address.
 */
package com.weather.updatealltime.service;

import com.google.gson.reflect.TypeToken;
import com.weather.updatealltime.models.Location.Address;

class AlarmAddressTypeToken extends TypeToken<Address> {
    final AlarmService service;

    AlarmAddressTypeToken(AlarmService service) {
        this.service = service;
    }
}
