/*
 * Checks that a string is an 11-digit mainland mobile number. Null and any other string give
 * false.
 */
package com.d1.d1topic.utils.md5;

import java.util.regex.Pattern;

/**
 * 手机号码校验
 */
public class MobileUtil {

    // 大陆手机号码：1开头，第二位3-9，共11位数字
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
