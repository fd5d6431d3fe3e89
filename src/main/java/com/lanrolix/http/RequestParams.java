package com.lanrolix.http;

import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * android-async-http 1.4.4's request params (string and file params; files make a multipart body),
 * plus int params, and the string params and the file params reachable from this package.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    /**
     * The file params (the library's map; its value type is private to the library). The multipart
     * body is made from this field, so a map handed over from another params is sent too.
     */
    @SuppressWarnings("rawtypes")
    ConcurrentHashMap fileParams = super.fileParams;

    protected ConcurrentHashMap<String, Integer> intParams = new ConcurrentHashMap<String, Integer>();

    public RequestParams() {
        super();
    }

    public void put(String key, int value) {
        if (key != null) {
            intParams.put(key, value);
        }
    }

    /** The string params. */
    @Override
    public List<BasicNameValuePair> getParamsList() {
        return super.getParamsList();
    }

    /** The int params, their values as decimal text. */
    public List<BasicNameValuePair> getIntParamsList() {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        for (Map.Entry<String, Integer> entry : intParams.entrySet()) {
            list.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
        }
        return list;
    }

    @Override
    public HttpEntity getEntity(ResponseHandlerInterface progressHandler) throws IOException {
        useFileParams();
        return super.getEntity(progressHandler);
    }

    @SuppressWarnings("unchecked")
    private void useFileParams() {
        if (fileParams != null) {
            super.fileParams = fileParams;
        }
    }

    @Override
    public String toString() {
        useFileParams();
        StringBuilder result = new StringBuilder(super.toString());
        for (Map.Entry<String, Integer> entry : intParams.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return result.toString();
    }
}
