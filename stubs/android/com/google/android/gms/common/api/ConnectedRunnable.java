// Stand-in for Google Play services' connection answer: calls onConnected on one callback.
package com.google.android.gms.common.api;

final class ConnectedRunnable implements Runnable {
    private final GoogleApiClient.ConnectionCallbacks callbacks;

    ConnectedRunnable(GoogleApiClient.ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        callbacks.onConnected(null);
    }
}
