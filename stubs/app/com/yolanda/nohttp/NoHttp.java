/*
 * Stand-in for the NoHttp library (com.yolanda.nohttp), which no registry here serves: only the
 * members this app calls, over HttpURLConnection.
 */
package com.yolanda.nohttp;

import android.content.Context;

public class NoHttp {
    /** Nothing to set up: this stand-in keeps no cache and no cookies. */
    public static void init(Context context) {
    }

    public static Request<String> createStringRequest(String url) {
        return createStringRequest(url, RequestMethod.GET);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }
}
