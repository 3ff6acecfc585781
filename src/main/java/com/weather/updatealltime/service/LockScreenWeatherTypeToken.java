/*
 * Gson TypeToken subclass that lets LockScreen read the WeatherEntity cached under
 * KEY_ADD_DATABASE_WEATHER.
 */
package com.weather.updatealltime.service;

import com.google.gson.reflect.TypeToken;
import com.weather.updatealltime.models.Weather.WeatherEntity;

class LockScreenWeatherTypeToken extends TypeToken<WeatherEntity> {
    final LockScreen screen;

    LockScreenWeatherTypeToken(LockScreen screen) {
        this.screen = screen;
    }
}
