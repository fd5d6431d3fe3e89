package com.lanrolix.http;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * android-async-http 1.4.4's client, with the post and put of an entity that need no Context.
 * Requests run on its thread pool; the handler's callbacks come back on the main thread.
 * Each request gets its own execution context over the client's shared one: the library hands all
 * requests one context, in which concurrent requests overwrite each other's connection.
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

    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                        String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
    }
}
