package com.lanrolix.http;

import android.os.Message;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The callbacks of one request, on the thread that made the handler (the main thread): onStart, then
 * onSuccess(body) for a 2xx answer or onFailure(error, body) otherwise, then onFinish.
 * Built on android-async-http 1.4.4, whose handler delivers these through its own message handler.
 * That message handler holds this handler only weakly, so a handler is kept here from its first message
 * until its finish message is handled: otherwise a collection in between drops the callbacks.
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    private static final Set<AsyncHttpResponseHandler> PENDING =
            Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

    public AsyncHttpResponseHandler() {
        super();
    }

    @Override
    protected void sendMessage(Message msg) {
        PENDING.add(this);
        super.sendMessage(msg);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == FINISH_MESSAGE) {
            PENDING.remove(this);
        }
    }
}
