package com.d1.d1topic.widget.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares the page to a WeChat friend; WeChat's answer comes back to wxapi.WXEntryActivity.
 */
public class WechatFriendShared implements IShared {
    @Override
    public void share(Context context, String title, String url, String imagePath) {
        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
                .withText(title).withTargetUrl(url).share();
    }
}
