// Stand-in for the weather proxy and IP lookup web services used by the app's tests and launcher: forecast maths (type 2).
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Computes a plausible forecast, deterministic for the same place and hour, and writes it as JSON. */
final class Forecast {
    /** Day icons from mildest to most severe; night icons count as their day twins. */
    private static final String[] SEVERITY = {"clear-day", "partly-cloudy-day", "cloudy", "fog", "wind", "rain", "sleet", "snow"};

    private final double lat, lon;
    private final long latKey, lonKey, offsetSec;
    private final int zoneHours;

    Forecast(double lat, double lon) {
        if (Double.isNaN(lat) || Double.isNaN(lon) || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            throw new IllegalArgumentException("latitude/longitude out of range");
        }
        this.lat = lat;
        this.lon = lon;
        latKey = Math.round(lat * 10); // weather is shared within about 0.1 degree
        lonKey = Math.round(lon * 10);
        // The zone comes from longitude alone, one hour per 15 degrees clamped to -12..14, with
        // none of the borders or daylight saving that real zones have; e.g. lon -0.1278 rounds to
        // 0 (Etc/GMT) and lon 139.7 rounds to 9 (Etc/GMT-9).
        zoneHours = (int) Math.max(-12, Math.min(14, Math.round(lon / 15)));
        offsetSec = zoneHours * 3600L;
    }

    /** POSIX-style id: east of Greenwich is "Etc/GMT-h". */
    String timezoneId() {
        if (zoneHours == 0) return "Etc/GMT";
        return zoneHours > 0 ? "Etc/GMT-" + zoneHours : "Etc/GMT+" + (-zoneHours);
    }

    /** One hour (or instant) of weather. */
    private static final class Point {
        long time, sunrise, sunset;
        double precip, temp, apparent, dew, humidity, pressure, wind, cloud;
        int bearing;
        String icon;
    }

    String json(long nowSec) {
        long hourStart = Math.floorDiv(nowSec, 3600) * 3600;
        long todayStart = Math.floorDiv(nowSec + offsetSec, 86400) * 86400 - offsetSec;
        StringBuilder sb = new StringBuilder(32768);
        sb.append("{\"latitude\":").append(lat).append(",\"longitude\":").append(lon)
          .append(",\"timezone\":\"").append(timezoneId()).append("\",\"offset\":\"").append(zoneHours)
          .append("\",\"currently\":");
        // The current conditions are those of the current hour, so answers within an hour agree.
        hourJson(sb, point(hourStart));
        List<String> icons = new ArrayList<>();
        StringBuilder data = new StringBuilder(16384);
        for (int h = 0; h < 48; h++) {
            Point p = point(hourStart + h * 3600L);
            icons.add(p.icon);
            hourJson(data.append(h == 0 ? "" : ","), p);
        }
        String icon = dominant(icons, 6);
        sb.append(",\"hourly\":{\"summary\":\"").append(summary(icon)).append(" over the next two days.\",\"icon\":\"")
          .append(icon).append("\",\"data\":[").append(data).append("]}");
        icons.clear();
        data.setLength(0);
        for (int d = 0; d < 8; d++) {
            icons.add(dayJson(data.append(d == 0 ? "" : ","), todayStart + d * 86400L));
        }
        icon = dominant(icons, 1);
        sb.append(",\"daily\":{\"summary\":\"").append(summary(icon)).append(" this week.\",\"icon\":\"").append(icon)
          .append("\",\"data\":[").append(data).append("]}");
        sb.append(",\"flags\":{\"sources\":[\"stub\"],\"units\":\"us\"}}");
        return sb.toString();
    }

    private Point point(long t) {
        long localDay = Math.floorDiv(t + offsetSec, 86400);
        long dayStart = localDay * 86400 - offsetSec;
        int doy = LocalDate.ofEpochDay(localDay).getDayOfYear();
        long hourIndex = Math.floorDiv(t, 3600);
        Point p = new Point();
        p.time = t;
        // Sun: declination, then hour angle from cos w = -tan(lat) tan(decl), clamped for polar day/night.
        double decl = Math.toRadians(23.44 * Math.sin(2 * Math.PI * (284 + doy) / 365.0));
        double cosW = -Math.tan(Math.toRadians(lat)) * Math.tan(decl);
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosW)))) / 15.0;
        // Solar noon is taken from longitude only, without the equation of time, so sunrise and
        // sunset can differ from real tables by up to about a quarter of an hour.
        double noon = 12 - (lon - zoneHours * 15) / 15.0;
        p.sunrise = dayStart + Math.round((noon - halfDay) * 3600);
        p.sunset = dayStart + Math.round((noon + halfDay) * 3600);
        // Clouds, rain, wind: smooth pseudo-random values for this place and hour.
        p.cloud = smooth(hourIndex, 1);
        double wet = noise(hourIndex, 2);
        p.precip = p.cloud > 0.7 && wet > 0.55 ? (p.cloud - 0.7) / 0.3 * wet * 0.25 : 0;
        p.wind = 2 + 24 * Math.pow(smooth(hourIndex, 3), 3);
        p.bearing = (int) (smooth(hourIndex, 4) * 360) % 360;
        // Temperature: yearly mean by latitude and season, daily curve lowest at sunrise, highest at 15:00.
        double season = Math.cos(2 * Math.PI * (doy - 200) / 365.0) * (lat < 0 ? -1 : 1);
        double mean = 80 - 0.6 * Math.abs(lat) + season * 0.3 * Math.abs(lat);
        double hour = (t - dayStart) / 3600.0;
        double rise = Math.max(3, Math.min(9, (p.sunrise - dayStart) / 3600.0));
        double curve = hour >= rise && hour <= 15 ? -Math.cos(Math.PI * (hour - rise) / (15 - rise))
                : Math.cos(Math.PI * ((hour + 9) % 24) / (9 + rise));
        p.temp = mean + (9 - 4 * p.cloud) * curve - (p.precip > 0 ? 3 : 0);
        p.humidity = Math.min(1, 0.4 + 0.45 * p.cloud + 0.15 * noise(hourIndex, 5) + (p.precip > 0 ? 0.1 : 0));
        double c = (p.temp - 32) / 1.8, g = Math.log(Math.max(p.humidity, 0.01)) + 17.62 * c / (243.12 + c);
        p.dew = 243.12 * g / (17.62 - g) * 1.8 + 32;
        p.pressure = 1013 + 12 * (0.5 - p.cloud) + 4 * (noise(hourIndex, 6) - 0.5);
        p.apparent = apparent(p.temp, p.humidity, p.wind);
        p.icon = icon(p, t >= p.sunrise && t < p.sunset);
        return p;
    }

    private static double apparent(double t, double rh, double wind) {
        if (t <= 50 && wind > 3) {
            double v = Math.pow(wind, 0.16);
            return 35.74 + 0.6215 * t - 35.75 * v + 0.4275 * t * v;
        }
        return t >= 80 ? 0.5 * (t + 61 + (t - 68) * 1.2 + rh * 100 * 0.094) : t;
    }

    private static String icon(Point p, boolean day) {
        if (p.precip > 0) return p.temp <= 32 ? "snow" : p.temp < 35 ? "sleet" : "rain";
        if (p.humidity > 0.95 && p.wind < 5) return "fog";
        if (p.wind > 20) return "wind";
        if (p.cloud > 0.75) return "cloudy";
        if (p.cloud > 0.35) return day ? "partly-cloudy-day" : "partly-cloudy-night";
        return day ? "clear-day" : "clear-night";
    }

    static String summary(String icon) {
        String[] prefixes = {"partly", "cloudy", "rain", "snow", "sleet", "fog", "wind"};
        String[] texts = {"Partly Cloudy", "Overcast", "Rain", "Snow", "Sleet", "Foggy", "Windy"};
        for (int i = 0; i < prefixes.length; i++) if (icon.startsWith(prefixes[i])) return texts[i];
        return "Clear";
    }

    /** The most severe (day) icon seen at least minCount times; with minCount <= size/8 one always qualifies. */
    private static String dominant(List<String> icons, int minCount) {
        for (int i = SEVERITY.length - 1; i > 0; i--) {
            int n = 0;
            for (String s : icons) if (s.replace("night", "day").equals(SEVERITY[i])) n++;
            if (n >= minCount) return SEVERITY[i];
        }
        return SEVERITY[0];
    }

    /** Writes one local day and returns its icon. */
    private String dayJson(StringBuilder sb, long start) {
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, appMax = -Double.MAX_VALUE;
        double precip = 0, dew = 0, hum = 0, pres = 0, wind = 0, cloud = 0;
        List<String> icons = new ArrayList<>();
        Point noon = null;
        for (int h = 0; h < 24; h++) {
            Point p = point(start + h * 3600L);
            min = Math.min(min, p.temp);
            max = Math.max(max, p.temp);
            appMax = Math.max(appMax, p.apparent);
            precip += p.precip / 24; dew += p.dew / 24; hum += p.humidity / 24;
            pres += p.pressure / 24; wind += p.wind / 24; cloud += p.cloud / 24;
            icons.add(p.icon);
            if (h == 12) noon = p;
        }
        String icon = dominant(icons, 3);
        sb.append("{\"time\":").append(start).append(",\"summary\":\"").append(summary(icon))
          .append("\",\"icon\":\"").append(icon).append("\",\"sunriseTime\":").append(noon.sunrise)
          .append(",\"sunsetTime\":").append(noon.sunset).append(",\"precipIntensity\":").append(num(precip, 4))
          .append(",\"temperatureMin\":").append(num(min, 2)).append(",\"temperatureMax\":").append(num(max, 2))
          .append(",\"apparentTemperatureMax\":").append(num(appMax, 2)).append(",\"dewPoint\":").append(num(dew, 2))
          .append(",\"humidity\":").append(num(hum, 2)).append(",\"pressure\":").append(num(pres, 1))
          .append(",\"windSpeed\":").append(num(wind, 2)).append(",\"windBearing\":").append(noon.bearing)
          .append(",\"cloudCover\":").append(num(cloud, 2)).append('}');
        return icon;
    }

    private static void hourJson(StringBuilder sb, Point p) {
        sb.append("{\"time\":").append(p.time).append(",\"summary\":\"").append(summary(p.icon))
          .append("\",\"icon\":\"").append(p.icon).append("\",\"precipIntensity\":").append(num(p.precip, 4))
          .append(",\"temperature\":").append(num(p.temp, 2)).append(",\"apparentTemperature\":").append(num(p.apparent, 2))
          .append(",\"dewPoint\":").append(num(p.dew, 2)).append(",\"humidity\":").append(num(p.humidity, 2))
          .append(",\"pressure\":").append(num(p.pressure, 1)).append(",\"windSpeed\":").append(num(p.wind, 2))
          .append(",\"windBearing\":").append(p.bearing).append(",\"cloudCover\":").append(num(p.cloud, 2)).append('}');
    }

    private static String num(double v, int decimals) {
        double scale = Math.pow(10, decimals);
        return Double.toString(Math.round(v * scale) / scale + 0.0);
    }

    /** Value noise over 6-hour blocks, so weather changes gradually. */
    private double smooth(long hourIndex, int salt) {
        long block = Math.floorDiv(hourIndex, 6);
        double a = noise(block, salt + 100), b = noise(block + 1, salt + 100), f = Math.floorMod(hourIndex, 6) / 6.0;
        return a + (b - a) * f;
    }

    /** Hash of (rounded lat, rounded lon, k, salt) mixed into a double in [0,1). */
    private double noise(long k, int salt) {
        long h = latKey * 0x9E3779B97F4A7C15L ^ lonKey * 0xC2B2AE3D27D4EB4FL ^ k * 0x165667B19E3779F9L ^ salt * 0x27D4EB2F165667C5L;
        h = (h ^ h >>> 33) * 0xFF51AFD7ED558CCDL;
        h = (h ^ h >>> 33) * 0xC4CEB9FE1A85EC53L;
        h ^= h >>> 33;
        return (h >>> 11) * 0x1.0p-53;
    }
}
