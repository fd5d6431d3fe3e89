/*
 * Wraps the SMS code SDK so a screen can request a code for a phone number, then submit the code
 * the user typed and get the outcome through a VerifyLinstener. Both calls register one shared
 * EventHandler. Its afterEvent turns the SDK result into a Message whose what is 1 for a submitted
 * code, 2 for a sent code or 3 for a failure. The Handler then maps that number onto a listener
 * method. Construction also initializes the SDK with an app key and secret.
 */
package com.d1.d1topic.widget.verifycode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import org.json.JSONObject;

public class VerifyCode {

    /**
     * Created without a Looper argument, so it binds to the thread that builds this object, and
     * that thread needs a Looper. Listener calls run on that thread, not on the SDK's callback
     * thread.
     */
    Handler   handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            // A what of 0 matches no case, so nothing reaches the listener. This happens when a
            // completed event is neither a get nor a submit.
            switch (msg.what){
                case 2:
                    verifyLinstener.getVerificationCode(); //获取验证码成功
                    break;
                case 1:
                    //提交验证码成功
                    verifyLinstener.verifySucceed();
                    break;
                case 3:
                    verifyLinstener.verifyFailed(msg.obj.toString());//验证失败
                    break;
            }
        };
    };

    private VerifyLinstener verifyLinstener;
    public VerifyCode(final Context context, VerifyLinstener verifyLinstener){
    //传入appkey和appsecret
    SMSSDK.initSDK(context, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        this.verifyLinstener = verifyLinstener;

        /*当操作结束，在Event的eventHandler中都会收到结果的回调*/
        eventHandler = new EventHandler() {
            @Override
            public void beforeEvent(int event, Object data) {
                super.beforeEvent(event, data);
                //在此回调中可以将界面处理为交互不可用的状态

            }

            @Override
            public void onRegister() {
                super.onRegister();
                //回调完成注册

            }

            @Override
            public void afterEvent(int event, int result, Object data) {
                super.afterEvent(event, result, data);
                // Each request registers this handler again, so it leaves once the answer is in and
                // the SDK keeps no screen after it.
                SMSSDK.unregisterEventHandler(this);
                //回调完成获取或提交验证码的操作
                Message message = new Message();
                if(result == SMSSDK.RESULT_COMPLETE){
                    if(event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                        //提交验证码成功
                        message.what = 1;
                    }else if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
                        message.what = 2;
                    }
                }else{
                    // The failure message is parsed as JSON. Its detail is sent with what 3 when
                    // status > 0 and the detail is not empty; otherwise the message itself is.
                    try {
                        ((Throwable) data).printStackTrace();
                        // If data is not a Throwable, the cast above throws first and the catch
                        // swallows it. what stays 0, so the Handler drops the message.
                        message.what = 3;
                        // String.valueOf keeps obj non-null even when the message is null, so the
                        // listener's toString call still has a string to work on.
                        message.obj = String.valueOf(((Throwable) data).getMessage());
                        JSONObject jsonObject = new JSONObject(((Throwable) data).getMessage());
                        String des = jsonObject.optString("detail");
                        int status = jsonObject.optInt("status");
                        if (status > 0 && !TextUtils.isEmpty(des)) {
                            message.obj = des;
                        }
                    } catch (Exception e) {
                    }
                }
                handler.sendMessage(message);
            }
        };
    }
    private EventHandler eventHandler;

    public void requestVerificationCode(String phone){
        // Both requests pass the same fixed "86" ahead of the phone number.
        SMSSDK.getVerificationCode("86", phone);
        //注册一个事件回调，用于处理发送验证码操作的结果
        SMSSDK.registerEventHandler(eventHandler);


    }

    public void startVerifying(String phone,String code){
        /*提交用户输入的验证码；若验证通过，回调中的result参数值为SMSSDK.RESULT_COMPLETE*/
        SMSSDK.submitVerificationCode("86", phone, code);
        //注册一个事件回调，用于处理提交验证码操作的结果
        SMSSDK.registerEventHandler(eventHandler);

    }

}
