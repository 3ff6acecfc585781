/*
 * Shared setup for the Robolectric tests. Before each test it starts the stub weather server if
 * needed, publishes its URLs as system properties, and clears the DataCache instance and
 * MainActivity.instance. The helpers build and save places, start the home screen and find its
 * current page. Every wait in the subclasses goes through runUntil, which polls the main looper
 * and the started services.
 */
package com.weather.updatealltime;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.weather.updatealltime.database.DataCache;
import com.weather.updatealltime.database.Preference;
import com.weather.updatealltime.fragments.WeatherHomeFragment;
import com.weather.updatealltime.models.Location.Address;
import com.weather.updatealltime.models.Location.Geometry;
import com.weather.updatealltime.models.Location.Location;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.WeatherProxyServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Points the app at the stub web services and gives each test a clean in-memory state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String LONDON = "London, England, United Kingdom";
    protected static final String TOKYO = "Tokyo, Tokyo, Japan";

    /**
     * Static, so one server and one portal serve every test in the run; both are started lazily
     * and never stopped here.
     */
    static WeatherProxyServer server;
    static HttpServer portal;
    protected Application app;

    @Before
    public void pointAppAtStubServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port; the URLs are read back from the server.
            server = WeatherProxyServer.start(0);
        }
        // Set again before every test because some tests point these properties at other servers.
        System.setProperty("weather.proxy.url", server.proxyUrl());
        System.setProperty("weather.ipfind.url", server.ipFindUrl());
        app = RuntimeEnvironment.getApplication();
        // Singletons outlive a test in Robolectric's class loader.
        Field cache = DataCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        MainActivity.instance = null;
    }

    /** A server that answers every request with a page that is no JSON, as a network's sign-in portal does. */
    protected static String portalUrl() throws IOException {
        if (portal == null) {
            portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            portal.createContext("/", exchange -> {
                byte[] page = "<html><body>Sign in to use this network</body></html>".getBytes(StandardCharsets.UTF_8);
                // Status 200 with an exact content length, so a client sees a successful response
                // whose body only fails to parse as JSON.
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            });
            portal.start();
        }
        // The path does not matter here: the one context at "/" answers every path.
        return "http://127.0.0.1:" + portal.getAddress().getPort() + "/api.php";
    }

    protected static Address place(String name, double lat, double lng) {
        Address address = new Address();
        address.setFormatted_address(name);
        address.setGeometry(new Geometry(new Location(lat, lng)));
        return address;
    }

    /** Saves the places as the place picker does. */
    protected void savePlaces(Address... places) {
        // The varargs are kept in the given order, so the first place given is the first saved
        // entry.
        Preference.saveAndress(app, new ArrayList<>(Arrays.asList(places)));
    }

    /** Starts the home screen and waits until its first page shows the weather. */
    protected MainActivity startHome() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs the lifecycle up to a visible activity, but the weather arrives later from
        // the stub, hence the poll.
        runUntil("the weather on the first page", () -> shownTemperature(activity) != null);
        return activity;
    }

    /** The temperature on the page in view, or null while none is shown. */
    protected static TextView shownTemperature(MainActivity activity) {
        return AppLauncher.findShownText(activity.getPager(), R.id.tvTemperature);
    }

    protected static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The fragment of the page in view. */
    protected static WeatherHomeFragment currentPage(MainActivity activity) {
        ViewPager pager = activity.getPager();
        // The cast assumes the adapter hands back a WeatherHomeFragment for the current position.
        return (WeatherHomeFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** Runs the main looper (and the services the app starts) until done, for up to 15 s. */
    protected void runUntil(String what, BooleanSupplier done) throws Exception {
        // The deadline is wall-clock time, so a slow machine gets fewer rounds within the same 15
        // seconds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Each round first drains posted main-thread work, then runs the services the app
            // started, then checks done, so a check sees work triggered by both.
            shadowOf(Looper.getMainLooper()).idle();
            AppLauncher.runStartedServices(app);
            if (done.getAsBoolean()) {
                return;
            }
            // The pause gives background threads, such as the stub server's responses, time to
            // progress between rounds.
            Thread.sleep(20);
        }
        // fail throws AssertionError, with a message naming what never happened.
        fail("timed out waiting for " + what);
    }
}
