/*
 * Stand-in for the Umeng social SDK's entry point (com.umeng.socialize.UMShareAPI), sign-in part. The
 * platforms' sign-in services are not rebuilt here: doOauthVerify plays the platform app on this device,
 * where one account is signed in, and answers the listener on the main thread as the SDK does once the
 * platform app returns: onComplete with, for WeChat, the account's unionid (the same each time).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    /** The action code the SDK passes with sign-in answers. */
    public static final int ACTION_AUTHORIZE = 0;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> data = new HashMap<String, String>();
                if (platform == SHARE_MEDIA.WEIXIN) {
                    data.put("unionid", UUID.nameUUIDFromBytes("weixin:device_user".getBytes()).toString().replace("-", ""));
                }
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }
        });
    }

    /** The SDK reads the platform app's answer here; this stand-in has answered already. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
