/*
 * Process-wide wrapper around one NoHttp request queue. add can show a wait dialog, then queues
 * the request. On either outcome it closes the dialog before passing the result to the caller's
 * HttpListener.
 */
package net.calrivel.llbao.nohttp;

import android.app.ProgressDialog;
import android.content.Context;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestQueue;
import com.yolanda.nohttp.Response;

/**
 * 请求队列单例，加载时显示等待框
 */
public class CallServer {
    private static CallServer _instance;
    /**
     * Created once, together with the singleton, so every request goes through this one queue.
     */
    private final RequestQueue mQueue = NoHttp.newRequestQueue();

    public static synchronized CallServer getRequestInstance() {
        if (_instance == null) {
            _instance = new CallServer();
        }
        return _instance;
    }

    public <T> void add(Context context, int what, Request<T> request, final HttpListener<T> callback,
            boolean canCancel, boolean isLoading) {
        // Each call makes its own dialog, so overlapping requests each show one. context must be
        // able to show a dialog when isLoading is true.
        final ProgressDialog waitDialog = isLoading ? new ProgressDialog(context) : null;
        if (waitDialog != null) {
            waitDialog.setMessage("正在加载...");
            waitDialog.setCancelable(canCancel);
            waitDialog.show();
        }
        mQueue.add(what, request, new OnResponseListener<T>() {
            @Override
            public void onSucceed(int what, Response<T> response) {
                // Dismissed on both paths. If the user already cancelled the dialog (canCancel),
                // the request is not cancelled and the callback still runs.
                if (waitDialog != null) waitDialog.dismiss();
                callback.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                    long networkMillis) {
                if (waitDialog != null) waitDialog.dismiss();
                callback.onFailed(what, url, tag, exception, responseCode, networkMillis);
            }
        });
    }
}
