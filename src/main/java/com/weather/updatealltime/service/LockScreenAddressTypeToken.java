/*
 * Gson TypeToken subclass that lets LockScreen read the cached Address stored under
 * KEY_OBJECT_ADDRESS.
 */
package com.weather.updatealltime.service;

import com.google.gson.reflect.TypeToken;
import com.weather.updatealltime.models.Location.Address;

class LockScreenAddressTypeToken extends TypeToken<Address> {
    final LockScreen screen;

    LockScreenAddressTypeToken(LockScreen screen) {
        this.screen = screen;
    }
}
