/*
 * Wraps AsyncHttpClient with four request methods: get, post, postUp and put. Each takes a
 * RequestModel for the URL, params and UI flags, and a CustomAsyncResponehandler for the caller's
 * callbacks. Each attaches an anonymous handler that shows a loading dialog in onStart when the
 * model asks for one, dismisses it in onFinish and parses the body into a ResponeModel. The
 * caller's onSuccess runs only for a result code of "0". Any other code, an unparseable body or a
 * transport error ends in that handler's onFailure, which tells the caller and can show a message.
 * The methods share mContext and the baseModel field.
 */
package com.lanrolix.http;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.lanrolix.http.utils.CommonUtils;
import com.lanrolix.http.utils.JsonUtil;
import com.lanrolix.http.utils.LogUtil;

import org.apache.http.message.BasicNameValuePair;

public class CustomAsyncHttpClient {

    private String TAG = "CustomAsyncHttpClient";
    private AsyncHttpClient asyncHttpClient;
    /**
     * May be null; dialog creation is then skipped, both in the constructor and in every onStart.
     */
    private Context mContext;
    /**
     * Client-level dialog, set by the constructor or setLoadingDialog. The request handlers
     * declare their own dialog field, so they never dismiss this one.
     */
    private Dialog dialog;

    /**
     * Holds the last response parsed by any request on this client. Each onSuccess reassigns it
     * before reading it, so the model passed on is the one from that response.
     */
    private ResponeModel baseModel;

    public CustomAsyncHttpClient(Context context) {
        this.asyncHttpClient = new AsyncHttpClient();
        this.mContext = context;
        if (mContext != null)
            dialog = CommonUtils.createLoadingDialog(context, "", false);
        // Starts as an empty model, so baseModel is non-null before any response arrives.
        baseModel = new ResponeModel();

    }

    /**
     * Replaces the client-level dialog and shows it at once; it is separate from the per-request
     * dialogs shown in onStart.
     */
    public void setLoadingDialog(String msg, boolean isCancleable) {
        dialog = CommonUtils.createLoadingDialog(mContext, msg, isCancleable);
        dialog.show();
    }

    public void get(final RequestModel requestModel, final CustomAsyncResponehandler responseHandler) {
        LogUtil.LogDebug(TAG, "sendPost：" + requestModel.getUrl(), null);
        // The request model's string params, if any, go in the URL's query string.
        this.asyncHttpClient.get(requestModel.getUrl(), requestModel.getParams(), new AsyncHttpResponseHandler() {
            // This request's own dialog, so an overlapping request cannot replace the one dismissed here.
            Dialog dialog;

            @Override
            public void onStart() {
                super.onStart();
                LogUtil.LogDebug(TAG, "onStart___", null);
                // onFinish checks the same two conditions, so a request that showed a dialog also
                // dismisses it. isShowDialog must give the same answer at start and at finish.
                if (requestModel.isShowDialog() && mContext != null) {
                    // If building or showing the dialog fails, the error is printed and the
                    // request goes on; the caller's onStart still runs.
                    try {
                        dialog = CommonUtils.createLoadingDialog(mContext, requestModel.getDialogMsg(), requestModel.isDialogCancleAble());
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                responseHandler.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (requestModel.isShowDialog() && mContext != null) {
                    dialog.dismiss();
                }
                responseHandler.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtil.LogDebug(TAG, "onSuccess___" + content, null);
                // If the result is null, the checks below treat it as a failure and pass the raw
                // body as the message.
                baseModel = JsonUtil.convertJsonToObject(content, ResponeModel.class);
                if (baseModel != null) {
                    baseModel.setCls(requestModel.getCls());
                    baseModel.setJson(content);
                    baseModel.init();

                    LogUtil.LogVerbose("CustomAsyncHttpClient", "msg:" + baseModel.getResultData(), null);
                }
                // Success needs a result code of "0". For example, code "1" with message m calls
                // onFailure with a new Throwable and m, while a null model passes the raw body
                // instead.
                if (baseModel != null && "0".equalsIgnoreCase(baseModel.getResultCode())) {
                    responseHandler.onSuccess(baseModel);
                } else {
                    // Calls this handler's own onFailure, so the caller's onFailure and the
                    // optional error message follow the same path as a transport error.
                    onFailure(new Throwable("状态码异常"), baseModel == null ? content : baseModel.getResultMessage());
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // The caller is told before any message is shown. With isShowErrorMessage set, the
                // text shown is content when a network is connected, otherwise a fixed prompt to
                // connect.
                responseHandler.onFailure(error, content);

                if (requestModel.isShowErrorMessage()) {
                    if (CommonUtils.isNetWorkConnected(mContext)) {
                        CommonUtils.ShowMessage(mContext, content);
                    } else {
                        CommonUtils.ShowMessage(mContext, "请连接网络");
                    }

                }
            }
        });

    }

    /**
     * Sends the params as one JSON body rather than a form. String pairs go in as strings, then
     * int pairs go in as numbers, so an int pair whose name is already used overwrites the string
     * value. For example, a string pair name=x and an int pair page=2 give {"name":"x","page":2}.
     */
    public void post(final RequestModel requestModel, final CustomAsyncResponehandler responseHandler) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        org.apache.http.entity.StringEntity entity = null;
        if (requestModel.getParams() != null) {
            for (BasicNameValuePair basicNameValuePair : requestModel.getParams().getParamsList()) {
                jsonObject.put(basicNameValuePair.getName(), basicNameValuePair.getValue());

            }
            for (BasicNameValuePair basicNameValuePair : requestModel.getParams().getIntParamsList()) {
                // Integer.valueOf throws NumberFormatException for a value that is not a whole
                // number. This line is outside the try, so the exception leaves post and the
                // request is never sent.
                jsonObject.put(basicNameValuePair.getName(), Integer.valueOf(basicNameValuePair.getValue()));
            }
            String str = jsonObject.toString();
            // If the entity cannot be built, the exception is swallowed and entity stays null,
            // just as when there are no params.
            try {
                entity = new org.apache.http.entity.StringEntity(str, "UTF-8");
                entity.setContentType("application/json");
            } catch (Exception e) {
            }
            // Logs the URL with the JSON body appended directly after it.
            Log.d(TAG, "sendPost：" + requestModel.getUrl() + str, null);
        }

        // entity is null when getParams() is null, so the request then goes out with no body.
        this.asyncHttpClient.post(requestModel.getUrl(), entity, null, new AsyncHttpResponseHandler() {
            Dialog dialog;

            @Override
            public void onStart() {
                LogUtil.LogDebug(TAG, "onStart___", null);
                Log.d(TAG, "onStart___", null);
                if (requestModel.isShowDialog() && mContext != null) {
                    dialog = CommonUtils.createLoadingDialog(mContext, requestModel.getDialogMsg(),
                            requestModel.isDialogCancleAble());
                    dialog.show();
                }
                responseHandler.onStart();
            }

            @Override
            public void onFinish() {
                LogUtil.LogDebug(TAG, "onFinish___", null);
                // Dismisses this request's own dialog, which onStart created under the same
                // conditions.
                if (requestModel.isShowDialog() && mContext != null) {
                    dialog.dismiss();
                }
                responseHandler.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtil.LogDebug(TAG, "onSuccess___" + content, null);
                baseModel = JsonUtil.convertJsonToObject(content, ResponeModel.class);
                if (baseModel != null) {
                    baseModel.setCls(requestModel.getCls());
                    baseModel.setJson(content);
                    baseModel.init();
                }
                // isStatus and the result code are checked separately. A model with isStatus false
                // shows its message here when asked, and still reaches the caller's onSuccess if
                // its code is "0".
                if (baseModel == null || (baseModel != null && !baseModel.isStatus())) {
                    if (requestModel.isShowErrorMessage() && mContext != null)
                        CommonUtils.ShowMessage(mContext, baseModel == null ? content : baseModel.getResultMessage());
                }
                if (baseModel != null)
                    LogUtil.LogVerbose("CustomAsyncHttpClient", "msg:" + baseModel.getResultData(), null);
                if (baseModel != null && "0".equalsIgnoreCase(baseModel.getResultCode())) {
                    responseHandler.onSuccess(baseModel);
                } else {
                    onFailure(new Throwable("状态码异常"), baseModel == null ? content : baseModel.getResultMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                LogUtil.LogDebug(TAG, "onFailure___" + content, null);
                responseHandler.onFailure(error, content);
                if (requestModel.isShowErrorMessage()) {
                    if (CommonUtils.isNetWorkConnected(mContext)) {
                        CommonUtils.ShowMessage(mContext, content);
                    } else {
                        CommonUtils.ShowMessage(mContext, "请连接网络");
                    }


                }
            }
        });
    }

    /**
     * Uploads files only. The new RequestParams takes just fileParams from the model, so string
     * and int params are not sent; with no params, the post carries null.
     */
    public void postUp(final RequestModel requestModel, final CustomAsyncResponehandler responseHandler) {
        RequestParams params = null;
        if (requestModel.getParams() != null) {
            params = new RequestParams();
            params.fileParams = requestModel.getParams().fileParams;
            LogUtil.LogDebug(TAG, "sendPost：" + requestModel.getUrl()
                    + (params == null ? "" : "?" + params.toString()), null);
        }

        // Passes RequestParams here, whereas post and put pass a string entity.
        this.asyncHttpClient.post(requestModel.getUrl(), params, new AsyncHttpResponseHandler() {
            Dialog dialog;

            @Override
            public void onStart() {
                LogUtil.LogDebug(TAG, "onStart___", null);
                if (requestModel.isShowDialog() && mContext != null) {
                    dialog = CommonUtils.createLoadingDialog(mContext, requestModel.getDialogMsg(),
                            requestModel.isDialogCancleAble());
                    dialog.show();
                }
                responseHandler.onStart();
            }

            @Override
            public void onFinish() {
                LogUtil.LogDebug(TAG, "onFinish___", null);
                if (requestModel.isShowDialog() && mContext != null) {
                    dialog.dismiss();
                }
                responseHandler.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtil.LogDebug(TAG, "onSuccess___" + content, null);
                baseModel = JsonUtil.convertJsonToObject(content, ResponeModel.class);
                if (baseModel != null) {
                    baseModel.setCls(requestModel.getCls());
                    baseModel.setJson(content);
                    baseModel.init();
                }
                // Same checks as in post: a null model or a false isStatus shows the message when
                // asked, and only code "0" reaches the caller's onSuccess.
                if (baseModel == null || baseModel != null && !baseModel.isStatus()) {
                    if (requestModel.isShowErrorMessage() && mContext != null)
                        CommonUtils.ShowMessage(mContext, baseModel == null ? content : baseModel.getResultMessage());
                }
                if (baseModel != null)
                    LogUtil.LogVerbose("CustomAsyncHttpClient", "msg:" + baseModel.getResultData(), null);
                if (baseModel != null && "0".equalsIgnoreCase(baseModel.getResultCode())) {
                    responseHandler.onSuccess(baseModel);
                } else {
                    onFailure(new Throwable("状态码异常"), baseModel == null ? content : baseModel.getResultMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                LogUtil.LogDebug(TAG, "onFailure___" + content, null);
                responseHandler.onFailure(error, content);
                if (requestModel.isShowErrorMessage()) {
                    if (CommonUtils.isNetWorkConnected(mContext)) {
                        CommonUtils.ShowMessage(mContext, content);
                    } else {
                        CommonUtils.ShowMessage(mContext, "请连接网络");
                    }


                }
            }
        });
    }

    /**
     * Builds the same JSON body as post, with int pairs added after string pairs, and sends it
     * with PUT.
     */
    public void put(final RequestModel requestModel, final CustomAsyncResponehandler responseHandler) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        org.apache.http.entity.StringEntity entity = null;
        // With no params, entity stays null and the PUT has no body.
        if (requestModel.getParams() != null) {
            for (BasicNameValuePair basicNameValuePair : requestModel.getParams().getParamsList()) {
                jsonObject.put(basicNameValuePair.getName(), basicNameValuePair.getValue());

            }
            for (BasicNameValuePair basicNameValuePair : requestModel.getParams().getIntParamsList()) {
                jsonObject.put(basicNameValuePair.getName(), Integer.valueOf(basicNameValuePair.getValue()));
            }
            String str = jsonObject.toString();
            try {
                entity = new org.apache.http.entity.StringEntity(str, "UTF-8");
                entity.setContentType("application/json");
            } catch (Exception e) {
            }
            System.out.println("sendPost：" + requestModel.getUrl() + (str == null ? "" : str.toString()));
        }

        this.asyncHttpClient.put(requestModel.getUrl(), entity, null, new AsyncHttpResponseHandler() {
            Dialog dialog;

            @Override
            public void onStart() {
                LogUtil.LogDebug(TAG, "onStart___", null);
                if (requestModel.isShowDialog() && mContext != null) {
                    dialog = CommonUtils.createLoadingDialog(mContext, requestModel.getDialogMsg(),
                            requestModel.isDialogCancleAble());
                    dialog.show();
                }
                responseHandler.onStart();
            }

            @Override
            public void onFinish() {
                LogUtil.LogDebug(TAG, "onFinish___", null);
                if (requestModel.isShowDialog() && mContext != null) {
                    dialog.dismiss();
                }
                responseHandler.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtil.LogDebug(TAG, "onSuccess___" + content, null);
                baseModel = JsonUtil.convertJsonToObject(content, ResponeModel.class);
                if (baseModel != null) {
                    baseModel.setCls(requestModel.getCls());
                    baseModel.setJson(content);
                    baseModel.init();
                }
                // Handled as in post: a model with isStatus false but code "0" shows its message
                // and still goes to the caller's onSuccess.
                if (baseModel == null || (baseModel != null && !baseModel.isStatus())) {
                    if (requestModel.isShowErrorMessage() && mContext != null)
                        CommonUtils.ShowMessage(mContext, baseModel == null ? content : baseModel.getResultMessage());
                }
                if (baseModel != null)
                    LogUtil.LogVerbose("CustomAsyncHttpClient", "msg:" + baseModel.getResultData(), null);

                if (baseModel != null && "0".equalsIgnoreCase(baseModel.getResultCode())) {
                    responseHandler.onSuccess(baseModel);
                } else {
                    onFailure(new Throwable("状态码异常"), baseModel == null ? content : baseModel.getResultMessage());
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                LogUtil.LogDebug(TAG, "onFailure___" + content, null);
                // Forwards to the caller before showing any message, as the other handlers do.
                responseHandler.onFailure(error, content);
                if (requestModel.isShowErrorMessage()) {
                    if (CommonUtils.isNetWorkConnected(mContext)) {
                        CommonUtils.ShowMessage(mContext, content);
                    } else {
                        CommonUtils.ShowMessage(mContext, "请连接网络");
                    }


                }
            }
        });
    }
}
