/* Stand-in for NoHttp's request queue (see NoHttp.java): runs requests off the main thread. */
package com.yolanda.nohttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    /** Results come to the listener on the main looper; a canceled request gets none. */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final long start = System.currentTimeMillis();
                try {
                    final Response<T> response = request.execute();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!request.isCanceled()) listener.onSucceed(what, response);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!request.isCanceled()) listener.onFailed(what, request.url(), null, e,
                                    request.mResponseCode, System.currentTimeMillis() - start);
                        }
                    });
                }
            }
        });
    }
}
