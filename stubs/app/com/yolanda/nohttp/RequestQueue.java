/* Stand-in for NoHttp's request queue (see NoHttp.java): runs requests off the main thread. */
package com.yolanda.nohttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    /** Results come to the listener on the main looper. */
    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        mExecutor.execute(() -> {
            long start = System.currentTimeMillis();
            try {
                Response<T> response = request.execute();
                main.post(() -> listener.onSucceed(what, response));
            } catch (IOException e) {
                main.post(() -> listener.onFailed(what, request.mUrl, null, e, request.mResponseCode,
                        System.currentTimeMillis() - start));
            }
        });
    }
}
