package com.lanrolix.http;

/**
 * One request for CustomAsyncHttpClient: the address, the params, the class the answer's resultData is
 * parsed into, and whether a loading dialog and the error messages are shown.
 */
public class RequestModel {

    private String url;
    private RequestParams params;
    private Class<?> cls;
    private boolean showDialog = true;
    private String dialogMsg = "加载中...";
    private boolean dialogCancleAble = true;
    private boolean showErrorMessage = true;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public String getDialogMsg() {
        return dialogMsg;
    }

    public boolean isDialogCancleAble() {
        return dialogCancleAble;
    }

    public boolean isShowErrorMessage() {
        return showErrorMessage;
    }
}
