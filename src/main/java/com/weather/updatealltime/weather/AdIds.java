/*
 * Process-wide static ad state. It holds the unit ids per placement, one reusable request, ad
 * views kept across screens, and the flags and counter read by other screens.
 */
package com.weather.updatealltime.weather;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

/** Ad unit ids, the shared ad views and the flags that decide which ads show. */
public class AdIds {
    public static final String DAY_MODE = "DAY_MODE";
    public static final String HOUR_MODE = "HOUR_MODE";

    public static String bannerAdId = "ca-app-pub-0000000000000000/0000000001";
    public static String nativeAdId = "ca-app-pub-0000000000000000/0000000002";
    public static String nativeBottomAdId = "ca-app-pub-0000000000000000/0000000003";
    public static String nativeHomePageAdId = "ca-app-pub-0000000000000000/0000000004";
    /** Passed to the exit prompt library; empty means its defaults. */
    public static String exitPromptConfig = "";

    /**
     * Built once with no extras and reused by every load in AdLoader.
     */
    public static AdRequest adRequest = new AdRequest.Builder().build();

    /**
     * Static so that a loaded view can be moved into a new screen's container with
     * WeatherUtils.addAdView instead of being reloaded; each keeps the Context it was created
     * with.
     */
    public static AdView bannerAd;
    public static AdView bottomAd;
    public static AdView homeBanner;
    public static AdView secondBanner;
    public static NativeExpressAdView nativeAdView;

    /** Counted up each time a detail screen opens. */
    public static int adCounter = 0;

    // The home ads show until a load fails (handleBack only ever clears these), and the ad page
    // shows its two slots.
    public static boolean showFirstAd = true;
    public static boolean showSecondAd = true;
    public static boolean showAdsTwo = true;
    public static boolean showNativeHomePage = true;
}
