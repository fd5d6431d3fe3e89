package com.lanrolix.http;

import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;

/**
 * android-async-http 1.4.4's client, with the post and put of an entity that need no Context.
 * Requests run on its thread pool; the handler's callbacks come back on the main thread.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    public AsyncHttpClient() {
        super();
    }

    /** Posts the entity; with a null contentType the entity's own content type is sent. */
    public void post(String url, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
        post(null, url, entity, contentType, responseHandler);
    }

    public void put(String url, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
        put(null, url, entity, contentType, responseHandler);
    }
}
