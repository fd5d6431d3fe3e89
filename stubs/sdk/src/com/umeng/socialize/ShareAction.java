/*
 * Stand-in for the Umeng social SDK's share builder (com.umeng.socialize.ShareAction). No platform is
 * reached: share() keeps each share in the list `shared` (what a platform would have received), and for
 * WEIXIN and WEIXIN_CIRCLE answers as WeChat does, by starting the app's <package>.wxapi.WXEntryActivity
 * with a send-message answer (type 2) of ERR_OK, which WXCallbackActivity hands to onResp.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    /** Every share made, oldest first. */
    public static final List<ShareAction> shared = new ArrayList<ShareAction>();

    public final Activity activity;
    public SHARE_MEDIA platform;
    public String text;
    public String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        shared.add(this);
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            Intent answer = new Intent();
            answer.setComponent(new ComponentName(activity.getPackageName(), activity.getPackageName() + ".wxapi.WXEntryActivity"));
            answer.putExtra(WXCallbackActivity.EXTRA_TYPE, BaseResp.TYPE_SEND_MESSAGE);
            answer.putExtra(WXCallbackActivity.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            activity.startActivity(answer);
        }
    }
}
