/*
 * Application subclass with multidex support that owns one shared Volley RequestQueue and a static
 * active flag. onCreate stores the instance so the network classes can call
 * getInstance().addToRequestQueue(), and getInstance returns null until onCreate has run. The
 * queue is built on first use from the application context. Every request is tagged so
 * HttpRequester can cancel earlier ones by tag. activate and deactivate only flip the static flag,
 * which isActive reports.
 */
package com.weather.updatealltime.network;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class BaseApplication extends MultiDexApplication {
    public static final String TAG = BaseApplication.class.getSimpleName();

    private static boolean active = false;

    private static BaseApplication instance;

    private RequestQueue requestQueue;

    public static boolean isActive() {
        // Whether the application is currently marked as active
        return active;
    }

    public static void activate() {
        active = true;
    }

    public static void deactivate() {
        active = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
	    // enable multidex support
	    MultiDex.install(this);
    }

    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    /**
     * Creates the queue lazily on the first call and reuses it afterwards. It is built from the
     * application context, so it is not bound to any single Activity.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    /**
     * A null or empty tag falls back to TAG, so untagged requests can still be cancelled together
     * with cancelAll(TAG).
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Requests a garbage collection when the system reports low memory; the runtime treats the
        // call as a hint.
        Runtime.getRuntime().gc();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
