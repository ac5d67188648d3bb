/* Stand-in for NoHttp's response (see NoHttp.java): the parsed body. */
package com.yolanda.nohttp;

public class Response<T> {
    private final T mResult;

    Response(T result) {
        mResult = result;
    }

    public T get() {
        return mResult;
    }
}
