// Stand-in for the Google Mobile Ads SDK's load answer: tells a listener there was no fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFillRunnable implements Runnable {
    private final AdListener listener;

    NoFillRunnable(AdListener listener) {
        this.listener = listener;
    }

    /** Posts a no-fill answer to listener on the main looper; does nothing when listener is null. */
    static void post(AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new NoFillRunnable(listener));
        }
    }

    @Override
    public void run() {
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
}
