/*
 * The static block builds the code-to-name map by reading the public fields ee_1 to ee_35 through
 * reflection, so changing a field's value changes which code shows drawable ee_N. getSmiledText
 * finds each bracketed e-number, looks up its name, and covers the code with an ImageSpan of that
 * drawable. containsKey answers from the same map.
 */
package com.d1.d1topic.widget.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：字段 ee_N 的值是表情在文字里的写法（如 "[e1]"），图片是同名的 drawable ee_N
 */
public class EmojiHelper {

    public static String ee_1 = "[e1]";
    public static String ee_2 = "[e2]";
    public static String ee_3 = "[e3]";
    public static String ee_4 = "[e4]";
    public static String ee_5 = "[e5]";
    public static String ee_6 = "[e6]";
    public static String ee_7 = "[e7]";
    public static String ee_8 = "[e8]";
    public static String ee_9 = "[e9]";
    public static String ee_10 = "[e10]";
    public static String ee_11 = "[e11]";
    public static String ee_12 = "[e12]";
    public static String ee_13 = "[e13]";
    public static String ee_14 = "[e14]";
    public static String ee_15 = "[e15]";
    public static String ee_16 = "[e16]";
    public static String ee_17 = "[e17]";
    public static String ee_18 = "[e18]";
    public static String ee_19 = "[e19]";
    public static String ee_20 = "[e20]";
    public static String ee_21 = "[e21]";
    public static String ee_22 = "[e22]";
    public static String ee_23 = "[e23]";
    public static String ee_24 = "[e24]";
    public static String ee_25 = "[e25]";
    public static String ee_26 = "[e26]";
    public static String ee_27 = "[e27]";
    public static String ee_28 = "[e28]";
    public static String ee_29 = "[e29]";
    public static String ee_30 = "[e30]";
    public static String ee_31 = "[e31]";
    public static String ee_32 = "[e32]";
    public static String ee_33 = "[e33]";
    public static String ee_34 = "[e34]";
    public static String ee_35 = "[e35]";

    /**
     * Keys are the text codes and values are the drawable names. LinkedHashMap keeps them in field
     * order, ee_1 to ee_35.
     */
    private static final Map<String, String> emoticons = new LinkedHashMap<String, String>();

    static {
        for (int i = 1; i <= 35; i++) {
            try {
                // getField finds only public fields, and get(null) reads the static value. A
                // failed lookup is printed and skipped, which leaves that code unmapped.
                emoticons.put((String) EmojiHelper.class.getField("ee_" + i).get(null), "ee_" + i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches "[e" followed by any digits and "]", including numbers above 35. Those have no map
     * entry and stay as plain text.
     */
    private static final Pattern PATTERN = Pattern.compile("\\[e\\d+\\]");

    /** 把文字里的表情写法换成对应的图片 */
    public static Spannable getSmiledText(Context context, String text) {
        // Null text gives an empty spannable instead of an exception.
        Spannable spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = PATTERN.matcher(spannable);
        while (matcher.find()) {
            String name = emoticons.get(matcher.group());
            if (name == null) {
                continue;
            }
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name, and the code then stays as
            // text.
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            // Each picture is sized 20dp square, which is 60 pixels on a screen of density 3.
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** 是否是一个表情的写法 */
    public static boolean containsKey(String key) {
        return emoticons.containsKey(key);
    }
}
