package com.d1.d1topic.widget.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares the page to WeChat Moments; WeChat's answer comes back to wxapi.WXEntryActivity.
 */
public class WechatShared implements IShared {
    @Override
    public void share(Context context, String title, String url, String imagePath) {
        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(title).withTargetUrl(url).share();
    }
}
