/*
 * Same as AdOpenedListener: after AdListener's default handling of an opened ad, runs the
 * fragment's actionCallback, which must be non-null.
 */
package com.weather.updatealltime.ui;

import com.google.android.gms.ads.AdListener;

class AdOpenedTrackListener extends AdListener {
    final MainFragment fragment;

    AdOpenedTrackListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        this.fragment.actionCallback.execute();
    }
}
