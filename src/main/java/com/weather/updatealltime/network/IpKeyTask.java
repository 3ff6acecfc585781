/*
 * AsyncTask that takes the IP lookup's result as its first parameter and treats it as the key for
 * location detection. A non-empty key that differs from the stored one is saved, and
 * detectLocation runs again; it now finds a key and sends the location request. An empty or
 * unchanged key is reported to the owner's listener as error -101. All of this runs in
 * doInBackground, so detectLocation and onError are called from a worker thread, and any
 * exception, including a missing parameter, is swallowed.
 */
package com.weather.updatealltime.network;

import android.content.Context;
import android.os.AsyncTask;

import com.weather.updatealltime.database.PreferenceHelper;

class IpKeyTask extends AsyncTask<Object, Object, Object[]> {
    final LocationLookup owner;
    final Context context;

    IpKeyTask(LocationLookup owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    protected Object[] processKey(Object... param) {
        try {
            // String.valueOf turns a null parameter into the text "null", so the isEmpty check
            // never receives null.
            String key = String.valueOf(param[0]);
            if (!key.isEmpty() && !key.equals(PreferenceHelper.getApiKeyFindLocation(context))) {
                PreferenceHelper.saveApiKeyFindLocation(context, key);
                owner.detectLocation(context);
            } else {
                if (owner.listener != null)
                    owner.listener.onError(owner.requestType, -101, "Detect current location failed.");
            }
        } catch (Exception ignored){}
        return new Object[0];
    }

    @Override
    protected Object[] doInBackground(Object... param) {
        return processKey(param);
    }
}
