package com.lanrolix.http;

/**
 * The callbacks of one request, on the thread that made the handler (the main thread): onStart, then
 * onSuccess(body) for a 2xx answer or onFailure(error, body) otherwise, then onFinish.
 * Built on android-async-http 1.4.4, whose handler delivers these through its own message handler.
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    public AsyncHttpResponseHandler() {
        super();
    }
}
