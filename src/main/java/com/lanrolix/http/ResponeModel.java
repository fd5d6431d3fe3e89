/*
 * Holds one server answer. The setters carry the envelope fields, and init reads only json and
 * cls, so status, resultCode and resultMessage come from the setters alone. Call setCls before
 * init, or resultObject is not filled.
 */
package com.lanrolix.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * The server's answer envelope {status, resultCode ("0" on success), resultMessage, resultData}.
 * After setCls and setJson, init() keeps resultData as JSON text and, when a class is set, parses it
 * into resultObject: a List of that class for an array, one object of it otherwise.
 */
public class ResponeModel {

    private boolean status;
    private String resultCode;
    private String resultMessage;
    private String resultData;
    private Object resultObject;
    private Class<?> cls;
    private String json;

    /**
     * With no json nothing changes. A body fastjson cannot read as an object throws inside the try
     * and returns before resultData is touched.
     */
    public void init() {
        if (json == null) {
            return;
        }
        Object data;
        try {
            data = JSON.parseObject(json).get("resultData");
        } catch (Exception e) {
            return;
        }
        // A string value is kept as is, so "abc" stays abc. An object or array is written back to
        // text, so {"id":1} becomes the text {"id":1} and can be parsed again below.
        if (data == null) {
            resultData = null;
        } else if (data instanceof String) {
            resultData = (String) data;
        } else {
            resultData = JSON.toJSONString(data);
        }
        // List or single object follows the parsed value, not the text: a resultData string that
        // holds array text still goes through parseObject. Without a class or data, resultObject
        // keeps whatever it held. A parse failure clears it, while resultData keeps its text.
        if (cls != null && resultData != null) {
            try {
                if (data instanceof JSONArray) {
                    resultObject = JSON.parseArray(resultData, cls);
                } else {
                    resultObject = JSON.parseObject(resultData, cls);
                }
            } catch (Exception e) {
                resultObject = null;
            }
        }
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public Object getResultObject() {
        return resultObject;
    }

    public void setResultObject(Object resultObject) {
        this.resultObject = resultObject;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
