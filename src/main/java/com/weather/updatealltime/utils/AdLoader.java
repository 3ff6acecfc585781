/*
 * Builds and loads the app's banner and native ad views. The two slot loaders hide the slot first
 * and hand it to SlotAdListener, which shows or hides it once the ad request settles.
 */
package com.weather.updatealltime.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.weather.updatealltime.weather.AdIds;

/** Creates and loads the ad views. A slot stays hidden until its ad has loaded. */
public class AdLoader {

    /**
     * The caller's listener decides visibility here; the view is neither hidden nor attached to a
     * layout.
     */
    public static AdView createBanner(Context context, AdListener listener) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdIds.bannerAdId);
        adView.setAdListener(listener);
        adView.loadAd(AdIds.adRequest);
        return adView;
    }

    /** The native ad hides itself until it has loaded. */
    public static NativeExpressAdView createNativeAd(Context context) {
        NativeExpressAdView adView = new NativeExpressAdView(context);
        adView.setVisibility(View.GONE);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(AdIds.nativeAdId);
        adView.setAdListener(new SlotAdListener(adView));
        adView.loadAd(AdIds.adRequest);
        return adView;
    }

    /** Replaces the container's content with a new ad of that unit. */
    public static void loadAd(ViewGroup container, String adUnitId) {
        if (container == null) {
            return;
        }
        // Hidden before the old ad is removed so an empty slot never shows; SlotAdListener reveals
        // it on load.
        container.setVisibility(View.GONE);
        container.removeAllViews();
        AdView adView = new AdView(container.getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new SlotAdListener(container));
        container.addView(adView);
        adView.loadAd(AdIds.adRequest);
    }

    public static void loadNativeAd(ViewGroup container, NativeExpressAdView ad) {
        if (container == null) {
            return;
        }
        container.setVisibility(View.GONE);
        if (ad == null) {
            return;
        }
        // The ad itself is made visible because createNativeAd hid it; from now on the container's
        // visibility decides what shows.
        ad.setVisibility(View.VISIBLE);
        // This replaces the ad's previous listener, so a slot it was shown in before is no longer
        // toggled by it.
        ad.setAdListener(new SlotAdListener(container));
        // addAdView detaches the ad from any earlier container, so a shared ad can move between
        // screens.
        WeatherUtils.addAdView(container, ad);
        ad.loadAd(AdIds.adRequest);
    }
}
