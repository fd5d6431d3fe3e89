/*
 * Stand-in for the Umeng social SDK's key registry (com.umeng.socialize.PlatformConfig): takes the app
 * id and secret given for each platform. The sign-in and share stand-ins reach no platform, so the keys
 * are not kept.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
