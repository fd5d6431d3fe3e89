package com.d1.d1topic.utils;

import java.text.DecimalFormat;

/**
 * 小数格式化
 */
public class DecimalUtil {

    /** Two decimal places, e.g. 12.345f gives "12.35". */
    public static String getTwo(float value) {
        return new DecimalFormat("0.00").format(value);
    }

    /** One decimal place, e.g. 12.34f gives "12.3". */
    public static String getOne(float value) {
        return new DecimalFormat("0.0").format(value);
    }
}
