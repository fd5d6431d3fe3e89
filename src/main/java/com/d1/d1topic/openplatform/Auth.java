/*
 * Wraps the social SDK's OAuth flow for one Context. The constructor fetches the UMShareAPI
 * instance, auth starts verification against a platform, and the result comes back through
 * umAuthListener. The hosting activity must pass its onActivityResult calls to this object so the
 * SDK can deliver that result. Only a successful WEIXIN authorization reaches the AuthListener,
 * with the returned unionid; errors and cancels only show a toast.
 */
package com.d1.d1topic.openplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class Auth {

    private UMShareAPI mShareAPI = null;
    Context mContext;
    AuthListener authListener = null;

    /**
     * The context must be an Activity, because auth casts it to one before starting verification.
     */
    public Auth(Context context, AuthListener authListener) {
        mContext = context;
        this.authListener = authListener;
        mShareAPI = UMShareAPI.get(mContext);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Completions for any platform other than WEIXIN are dropped, so the listener is never
            // called for them.
            if (SHARE_MEDIA.WEIXIN == platform) {
                if (authListener != null) {
                    // Passes the unionid entry of the SDK's result map; if the map has no such
                    // key, the listener receives null.
                    authListener.complete(data.get("unionid"));
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    public void auth(SHARE_MEDIA platform) {
        mShareAPI.doOauthVerify((Activity) mContext, platform, umAuthListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("auth", "on activity re 2");
        /**将授权结果交给分享SDK处理 */
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 3");
    }
}
