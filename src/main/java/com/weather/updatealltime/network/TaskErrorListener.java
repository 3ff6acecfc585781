/*
 * On a failed task request, starts the same AsyncTask on the shared thread pool with the error's
 * string form as its only parameter, so the task runs on failure as well as on success.
 */
package com.weather.updatealltime.network;

import android.os.AsyncTask;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class TaskErrorListener implements ErrorListener {
    final HttpRequester owner;
    final AsyncTask task;

    TaskErrorListener(HttpRequester owner, AsyncTask task){
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(error));
    }
}
