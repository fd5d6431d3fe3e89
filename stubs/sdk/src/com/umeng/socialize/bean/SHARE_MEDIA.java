/*
 * Stand-in for the Umeng social SDK's platform enum (com.umeng.socialize.bean.SHARE_MEDIA): the platforms
 * this app signs in with or shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
