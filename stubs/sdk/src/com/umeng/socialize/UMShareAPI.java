/*
 * Stand-in for the Umeng social SDK's entry point (com.umeng.socialize.UMShareAPI), sign-in part. The
 * platforms' sign-in services are not rebuilt here: doOauthVerify plays the platform app on this device,
 * where the account `account` is signed in, and answers the listener on the main thread as the SDK does
 * once the platform app returns: onComplete with the platform's ids for that account (the same ids each
 * time for the same platform and account), or onCancel when no account is signed in (account null).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    /** The action code the SDK passes with sign-in answers. */
    public static final int ACTION_AUTHORIZE = 0;

    /** The account signed in to the platform apps on this device; null: the user backs out. */
    public static String account = "device_user";

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String user = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    listener.onCancel(platform, ACTION_AUTHORIZE);
                    return;
                }
                Map<String, String> data = new HashMap<String, String>();
                String uid = id(platform.name() + ":" + user);
                data.put("uid", uid);
                data.put("access_token", id(uid + ":token"));
                if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    data.put("openid", uid);
                    data.put("unionid", id("weixin-union:" + user));
                } else if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
                    data.put("openid", uid);
                }
                Log.i("UMShareAPI", "signed in to " + platform + " as " + user);
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }
        });
    }

    /** The SDK reads the platform app's answer here; this stand-in has answered already. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }
}
