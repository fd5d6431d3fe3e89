/*
 * Stand-in for the SMS code SDK (cn.smssdk.SMSSDK): a small code service on this device. getVerificationCode
 * makes a 4-digit code for the number and delivers it to `inbox` (the phone's messages: number -> the last
 * code sent to it) and to the log. submitVerificationCode accepts only the last code sent to that number,
 * once. Answers reach every registered EventHandler on the main thread after the call returns, as the SDK's
 * do: afterEvent(event, RESULT_COMPLETE, data), or afterEvent(event, RESULT_ERROR, Throwable) whose message
 * is JSON {"status": code, "detail": text}.
 */
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    /** The device's messages: phone number -> the last code sent to it. */
    public static final Map<String, String> inbox = new HashMap<String, String>();

    private static final Map<String, String> issued = new HashMap<String, String>();
    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static final SecureRandom random = new SecureRandom();

    /** This code service needs no keys. */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    /** Registering a handler that is already registered changes nothing. */
    public static synchronized void registerEventHandler(EventHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
            handler.onRegister();
        }
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        if (phone == null || !phone.matches("\\d{5,15}")) {
            answer(EVENT_GET_VERIFICATION_CODE, failure(603, "请填写正确的手机号码"));
        } else {
            String code = String.format("%04d", random.nextInt(10000));
            synchronized (SMSSDK.class) {
                issued.put(country + phone, code);
                inbox.put(phone, code);
            }
            Log.i("SMSSDK", "SMS to +" + country + " " + phone + ": 验证码 " + code);
            answer(EVENT_GET_VERIFICATION_CODE, true);
        }
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        boolean ok;
        synchronized (SMSSDK.class) {
            ok = code != null && code.equals(issued.get(country + phone));
            if (ok) {
                issued.remove(country + phone);
            }
        }
        if (ok) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("country", country);
            data.put("phone", phone);
            answer(EVENT_SUBMIT_VERIFICATION_CODE, data);
        } else {
            answer(EVENT_SUBMIT_VERIFICATION_CODE, failure(468, "验证码错误"));
        }
    }

    private static Throwable failure(int status, String detail) {
        return new Throwable("{\"status\":" + status + ",\"detail\":\"" + detail + "\"}");
    }

    private static void answer(final int event, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<EventHandler> now;
                synchronized (SMSSDK.class) {
                    now = new ArrayList<EventHandler>(handlers);
                }
                int result = data instanceof Throwable ? RESULT_ERROR : RESULT_COMPLETE;
                for (EventHandler h : now) {
                    h.beforeEvent(event, data);
                    h.afterEvent(event, result, data);
                }
            }
        });
    }
}
