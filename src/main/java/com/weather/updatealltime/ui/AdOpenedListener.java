/*
 * When an ad opens, runs AdListener's default handling, then the fragment's actionCallback, which
 * must be set by then.
 */
package com.weather.updatealltime.ui;

import com.google.android.gms.ads.AdListener;

class AdOpenedListener extends AdListener {
    final MainFragment fragment;

    AdOpenedListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        this.fragment.actionCallback.execute();
    }
}
