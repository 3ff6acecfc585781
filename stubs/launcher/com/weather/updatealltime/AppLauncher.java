// Stand-in for the device that runs the app: starts the stub web services, launches MainActivity
// under Robolectric pointed at them, runs the services that the app starts (Robolectric only
// records them), waits for the weather, prints the home screen's texts and writes a picture of it.
// Run it with: mvn test -Dtest=AppLauncher
package com.weather.updatealltime;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weather.updatealltime.database.Preference;
import com.weather.updatealltime.models.Location.Address;
import com.weather.updatealltime.models.Location.Geometry;
import com.weather.updatealltime.models.Location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.WeatherProxyServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        WeatherProxyServer server = WeatherProxyServer.start(0);
        System.setProperty("weather.proxy.url", server.proxyUrl());
        System.setProperty("weather.ipfind.url", server.ipFindUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Address place = new Address();
        place.setFormatted_address("London, England, United Kingdom");
        place.setGeometry(new Geometry(new Location(51.5074, -0.1278)));
        ArrayList<Address> places = new ArrayList<>();
        places.add(place);
        Preference.saveAndress(app, places);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView temperature = null;
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices(app);
            temperature = findShownText(activity.getPager(), R.id.tvTemperature);
            if (temperature != null && temperature.getText().length() > 0) {
                break;
            }
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Home screen texts:\n" + texts);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture of the home screen: " + png.getAbsolutePath());
        server.stop();
    }

    /** Starts every service that the app asked for, as the device would. */
    static void runStartedServices(Application app) throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Each recorded intent gets a fresh service instance, with onCreate and start id 1; a
            // device reuses a service that is already running, skips onCreate, and gives every
            // start a new id.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    static TextView findShownText(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findShownText(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
