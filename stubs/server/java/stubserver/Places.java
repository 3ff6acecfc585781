// Stand-in for the weather proxy and IP lookup web services used by the app's tests and launcher: places and IP ranges.
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Geocoding over places.tsv (type 4) and IPv4 range lookup over ranges.tsv (/me). */
final class Places {
    /** One row of places.tsv or ranges.tsv; base and mask are only used for ranges. */
    private static final class Entry {
        String city, region, country;
        double lat, lng;
        int base, mask;
    }

    private final List<Entry> places = new ArrayList<>();
    private final List<Entry> ranges = new ArrayList<>();

    Places() {
        for (String[] c : load("/stubserver/places.tsv")) {
            places.add(entry(c[0], c[1], c[2], c[3], c[4]));
        }
        for (String[] c : load("/stubserver/ranges.tsv")) {
            Entry r = entry(c[1], "", c[2], c[3], c[4]);
            String[] cidr = c[0].split("/");
            int bits = Integer.parseInt(cidr[1]);
            r.mask = bits == 0 ? 0 : -1 << (32 - bits);
            r.base = ipv4(cidr[0]) & r.mask;
            ranges.add(r);
        }
    }

    private static Entry entry(String city, String region, String country, String lat, String lng) {
        Entry e = new Entry();
        e.city = city; e.region = region; e.country = country;
        e.lat = Double.parseDouble(lat); e.lng = Double.parseDouble(lng);
        return e;
    }

    /** Reads a tab separated resource, skipping blank lines and '#' comments; every row needs 5 columns. */
    private static List<String[]> load(String resource) {
        List<String[]> rows = new ArrayList<>();
        InputStream in = Places.class.getResourceAsStream(resource);
        if (in == null) throw new IllegalStateException("class path resource missing: " + resource);
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] cols = line.split("\t");
                if (cols.length < 5) throw new IllegalStateException(resource + ": bad row: " + line);
                for (int i = 0; i < cols.length; i++) cols[i] = cols[i].trim();
                rows.add(cols);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
        return rows;
    }

    private static int ipv4(String dotted) {
        String[] parts = dotted.split("\\.");
        if (parts.length != 4) throw new IllegalStateException("not an IPv4 address: " + dotted);
        int ip = 0;
        for (String part : parts) ip = ip << 8 | Integer.parseInt(part) & 0xff;
        return ip;
    }

    /** JSON for /me, or null when the address is in no range. ::1 counts as 127.0.0.1, ::ffff:a.b.c.d as a.b.c.d. */
    String lookup(InetAddress address) {
        byte[] b = address.getAddress();
        // IPv6 addresses other than loopback and IPv4-mapped ones get null here, whereas an IP
        // lookup service also places native IPv6 addresses.
        if (b.length == 16) {
            boolean mapped = b[10] == (byte) 0xff && b[11] == (byte) 0xff;
            for (int i = 0; i < 10; i++) mapped &= b[i] == 0;
            if (address.isLoopbackAddress()) b = new byte[]{127, 0, 0, 1};
            else if (mapped) b = new byte[]{b[12], b[13], b[14], b[15]};
            else return null;
        }
        int ip = (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
        for (Entry r : ranges) {
            if ((ip & r.mask) != r.base) continue;
            return "{\"ip_address\":" + WeatherProxyServer.quote(address.getHostAddress())
                    + ",\"city\":" + WeatherProxyServer.quote(r.city) + ",\"country\":" + WeatherProxyServer.quote(r.country)
                    + ",\"latitude\":" + r.lat + ",\"longitude\":" + r.lng + "}";
        }
        return null;
    }

    /** Answers a geocode URL with either latlng=LAT,LNG (nearest place within 100 km) or address=TEXT (substring match). */
    String geocode(String url) {
        Map<String, String> query = query(url);
        List<Entry> hits = new ArrayList<>();
        if (query.containsKey("latlng")) {
            String[] ll = query.get("latlng").split(",");
            if (ll.length != 2) throw new IllegalArgumentException("latlng must be LAT,LNG");
            double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
            Entry best = null;
            double bestKm = 100;
            // Reverse lookup returns at most the one nearest listed row within 100 km, and because
            // of <= a tie goes to the later row; a point far from every row gets ZERO_RESULTS,
            // where a real geocoder would still name the area.
            for (Entry p : places) {
                double km = distanceKm(lat, lng, p.lat, p.lng);
                if (km <= bestKm) { best = p; bestKm = km; }
            }
            if (best != null) hits.add(best);
        } else if (query.containsKey("address")) {
            String text = query.get("address").trim().toLowerCase(Locale.ROOT);
            // Address search is a case-insensitive substring test on the city, region and country
            // columns, not free-text geocoding; e.g. "york" matches every row whose city, region
            // or country contains it, and an empty text matches nothing.
            for (Entry p : places) {
                if (!text.isEmpty() && (p.city.toLowerCase(Locale.ROOT).contains(text)
                        || p.region.toLowerCase(Locale.ROOT).contains(text) || p.country.toLowerCase(Locale.ROOT).contains(text))) {
                    hits.add(p);
                }
            }
        } else {
            throw new IllegalArgumentException("geocode request needs latlng or address");
        }
        StringBuilder sb = new StringBuilder("{\"results\":[");
        for (int i = 0; i < hits.size(); i++) {
            Entry p = hits.get(i);
            sb.append(i == 0 ? "" : ",").append("{\"formatted_address\":")
              .append(WeatherProxyServer.quote(p.city + ", " + p.region + ", " + p.country)).append(",\"address_components\":[");
            component(sb, p.city, "locality").append(',');
            component(sb, p.region, "administrative_area_level_1").append(',');
            component(sb, p.country, "country");
            sb.append("],\"geometry\":{\"location\":{\"lat\":").append(p.lat).append(",\"lng\":").append(p.lng).append("}}}");
        }
        return sb.append("],\"status\":\"").append(hits.isEmpty() ? "ZERO_RESULTS" : "OK").append("\"}").toString();
    }

    private static StringBuilder component(StringBuilder sb, String name, String type) {
        String q = WeatherProxyServer.quote(name);
        return sb.append("{\"long_name\":").append(q).append(",\"short_name\":").append(q)
                 .append(",\"types\":[\"").append(type).append("\",\"political\"]}");
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Decoded query parameters of a URL or raw query string (text after '?' if present). */
    static Map<String, String> query(String url) {
        Map<String, String> map = new HashMap<>();
        String q = url.indexOf('?') >= 0 ? url.substring(url.indexOf('?') + 1) : url;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
