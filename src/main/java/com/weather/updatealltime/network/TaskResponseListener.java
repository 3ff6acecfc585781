/*
 * On a successful task request, decodes the body with WeatherUtils.decodeResponse and starts the
 * AsyncTask on the shared thread pool with the decoded text as its only parameter.
 */
package com.weather.updatealltime.network;

import android.os.AsyncTask;

import com.android.volley.Response.Listener;
import com.utility.DebugLog;
import com.weather.updatealltime.utils.WeatherUtils;

class TaskResponseListener implements Listener {
    final HttpRequester owner;
    final AsyncTask task;

    TaskResponseListener(HttpRequester owner, AsyncTask task){
        this.owner = owner;
        this.task = task;
    }

    public void deliverResponse(String response) {
        // the decoded response carries an API key, so its content is not logged
        DebugLog.loge("response received");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, WeatherUtils.decodeResponse(response));
    }

    /**
     * The cast holds because TaskStringRequest produces String responses.
     */
    @Override
    public void onResponse(Object response) {
        deliverResponse((String) response);
    }
}
