/*
 * Static input checks for forms. Phone number and user name both go through MobileUtil.isMobile,
 * so a user name passes only when it is a valid mobile number.
 */
package com.d1.d1topic.utils;

import com.d1.d1topic.utils.md5.MobileUtil;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class CheckUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    // 密码：2到15位
    public static boolean checkUserPassword(String password) {
        // Null fails here rather than throwing.
        return password != null && password.length() >= 2 && password.length() <= 15;
    }

    // 手机号码
    public static boolean checkPhoneNum(String phone) {
        return MobileUtil.isMobile(phone);
    }

    // 用户名即注册时的手机号码
    public static boolean checkUserName(String userName) {
        return checkPhoneNum(userName);
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
