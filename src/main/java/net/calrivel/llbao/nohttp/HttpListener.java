/*
 * Caller-side callback for CallServer.add, with the same two outcomes and arguments as
 * OnResponseListener.
 */
package net.calrivel.llbao.nohttp;

import com.yolanda.nohttp.Response;

/**
 * 请求结果回调，在主线程执行
 */
public interface HttpListener<T> {
    void onSucceed(int what, Response<T> response);

    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);
}
