/*
 * Builds request URLs. Every builder except ipFindUrl writes a parameter string holding the
 * version, a numeric type, the app id and the target request. It passes that string through
 * WeatherUtils.encodeRequest and appends the result as the single param query value of the
 * configured base address. ipFindUrl instead goes straight to the IP-lookup address with the key.
 * Both base addresses come from system properties and fall back to built-in defaults when the
 * properties are unset. Each builder logs the unencoded parameter string before returning the
 * trimmed URL.
 */
package com.weather.updatealltime.network;

import com.utility.DebugLog;
import com.weather.updatealltime.utils.WeatherUtils;

public class UrlBuilder {

    /** The proxy's address; the system property weather.proxy.url points it elsewhere. */
    private static String proxyUrl() {
        return System.getProperty("weather.proxy.url", "http://api.weather-proxy.example/api.php");
    }

    /** The IP lookup's address; the system property weather.ipfind.url points it elsewhere. */
    private static String ipFindBase() {
        return System.getProperty("weather.ipfind.url", "https://ipfind.co/me");
    }

    /**
     * Uses type 1 and takes nothing from the caller, so it returns the same URL on every call for
     * a given base-address setting.
     */
    public static String ipLookupUrl() {
        StringBuilder par = new StringBuilder();
        par.append("version=1&");
        par.append("type=1");
        par.append("&app_id=").append("com.weather.updatealltime");
        par.append("&request=https://ipfind.co/me?auth=TOH_KEY");
        String encodeText     = WeatherUtils.encodeRequest(par.toString());
        String url            = proxyUrl() + "?param=" + encodeText;
        DebugLog.loge("URL: " + par.toString());
        return url.trim();
    }

    /**
     * Uses type 4, like geocodeUrl. Coordinates are appended with Java's double formatting and
     * joined by a comma, so lat 10.5 and lon 106.0 give "latlng=10.5,106.0".
     */
    public static String reverseGeocodeUrl(double lat, double lon) {
        StringBuilder par = new StringBuilder();
        par.append("version=1&");
        par.append("type=4");
        par.append("&app_id=").append("com.weather.updatealltime");
        par.append("&request=https://maps.googleapis.com/maps/api/geocode/json?");
        par.append("latlng=").append(lat).append(",").append(lon);
        par.append("&key=TOH_KEY");
        String encodeText     = WeatherUtils.encodeRequest(par.toString());
        String url            = proxyUrl() + "?param=" + encodeText;
        DebugLog.loge("URL: " + par.toString());
        return url.trim();
    }

    /**
     * The key is appended as the auth query value without URL encoding, so it must already be
     * URL-safe. An empty key yields a URL ending in "?auth=".
     */
    public static String ipFindUrl(String key) {
        return ipFindBase() + "?auth=" + key;
    }

    /**
     * Uses type 2. Coordinates follow the target path as "lat,lon", for example 21.03,105.85, with
     * no encoding beyond what encodeRequest applies to the whole parameter string.
     */
    public static String forecastUrl(double lat, double lon) {
        StringBuilder par = new StringBuilder();
        par.append("version=1&");
        par.append("type=2");
        par.append("&app_id=").append("com.weather.updatealltime");
        par.append("&request=https://api.forecast.io/forecast/TOH_KEY/");
        par.append(lat).append(",").append(lon);
        String encodeText     = WeatherUtils.encodeRequest(par.toString());
        String url            = proxyUrl() + "?param=" + encodeText;
        DebugLog.loge("URL: " + par.toString());
        return url.trim();
    }

    public static String geocodeUrl(String address) {
        StringBuilder par = new StringBuilder();
        par.append("version=1&");
        par.append("type=4");
        par.append("&app_id=").append("com.weather.updatealltime");
        par.append("&request=https://maps.googleapis.com/maps/api/geocode/json?");
        // The address is URL-encoded first because it is embedded inside the parameter string. An
        // unencoded "&" or space in it would split or break that string before encodeRequest sees
        // it.
        par.append("address=").append(WeatherUtils.urlEncode(address));
        par.append("&key=TOH_KEY");
        String encodeText     = WeatherUtils.encodeRequest(par.toString());
        String url            = proxyUrl() + "?param=" + encodeText;
        DebugLog.loge("URL: " + par.toString());
        return url.trim();
    }

}
