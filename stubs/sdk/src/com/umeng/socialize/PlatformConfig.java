/*
 * Stand-in for the Umeng social SDK's key registry (com.umeng.socialize.PlatformConfig): keeps the app
 * id and secret given for each platform. The sign-in and share stand-ins reach no platform, so nothing
 * checks them.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    /** Platform name ("weixin", "sina", "qzone") to {appId, appSecret}. */
    public static final Map<String, String[]> configs = new HashMap<String, String[]>();

    public static void setWeixin(String appId, String appSecret) {
        configs.put("weixin", new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        configs.put("sina", new String[]{appKey, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put("qzone", new String[]{appId, appKey});
    }
}
