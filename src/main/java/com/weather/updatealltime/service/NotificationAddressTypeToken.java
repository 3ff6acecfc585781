/*
 * Gson TypeToken subclass giving NotificationService the Address type for reading the address
 * stored under KEY_OBJECT_ADDRESS.
 */
package com.weather.updatealltime.service;

import com.google.gson.reflect.TypeToken;
import com.weather.updatealltime.models.Location.Address;

class NotificationAddressTypeToken extends TypeToken<Address> {
    final NotificationService service;

    NotificationAddressTypeToken(NotificationService service) {
        this.service = service;
    }
}
