package com.lanrolix.http;

/**
 * What a screen hears of one CustomAsyncHttpClient request, on the main thread: onStart, then
 * onSuccess with the parsed envelope when resultCode is "0", or onFailure with the error and the
 * server's message (or the body), then onFinish.
 */
public abstract class CustomAsyncResponehandler {

    public CustomAsyncResponehandler() {
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(ResponeModel baseModel);

    public abstract void onFailure(Throwable error, String content);
}
