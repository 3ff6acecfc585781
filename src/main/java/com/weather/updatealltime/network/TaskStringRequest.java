/*
 * StringRequest for task requests that decodes the body as UTF-8 regardless of the response's
 * declared charset and attaches cache metadata parsed from the headers. Any exception while
 * decoding or parsing is swallowed, and null is returned in place of a Response.
 */
package com.weather.updatealltime.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

class TaskStringRequest extends StringRequest {

    final HttpRequester owner;

    TaskStringRequest(HttpRequester owner, int method, String url, Listener listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = null;
        Response<String> rs = null;
        try {
            parsed = new String(response.data, "UTF-8");
            // Header parsing runs even though caching is switched off for these requests in
            // HttpRequester.
            rs = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception ignored) {}
        return rs;
    }
}
