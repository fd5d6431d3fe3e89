/*
 * Formats millisecond timestamps as display strings by comparing them with the current clock.
 * getDate gives relative text for recent times and a full date-time beyond a day. getMessageDate
 * gives nothing for very recent times, the time of day for today and month-day otherwise. Each
 * call builds a new SimpleDateFormat in the default time zone.
 */
package com.d1.d1topic.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static String getDate(long time) {
        long current = System.currentTimeMillis();
        long offset = current - time;
        String date;

        // The offset can be negative for future times, and any offset under 5 minutes, including
        // those, becomes "刚刚".
        if (offset < 5 * 60 * 1000) {
            date = "刚刚";
        } else if (offset < 60 * 60 * 1000) {
            // Integer division truncates. For example, an offset of 7.5 minutes (450,000 ms)
            // becomes "7分钟前".
            date = offset / (60 * 1000) + "分钟前";
        } else if (offset < 24 * 60 * 60 * 1000) {
            // For example, an offset of 90 minutes (5,400,000 ms) divided by 3,600,000 gives
            // "1小时前".
            date = offset / (60 * 60 * 1000) + "小时前";
        } else {
            date = getLiveDate(time);
        }
        return date;
    }

    public static String getMessageDate(long time) {
        long cur = System.currentTimeMillis();
        // Under 5 minutes gives an empty string. Otherwise, the same calendar day gives HH:mm and
        // any other day gives month and day.
        return cur - time < 5 * 60 * 1000 ? "" : inTheSameDay(cur, time) ? formatInDay(time) : formatDate(time);
    }

    public static boolean inTheSameDay(long curTime, long lastTime) {
        // Two times count as the same day when their year/month/day strings match in the default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String cur = sdf.format(new Date(curTime));
        String last = sdf.format(new Date(lastTime));
        return cur.equals(last);
    }

    public static String getLiveDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String date = sdf.format(new Date(time));
        return date;
    }

    public static String formatDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String date = sdf.format(new Date(time));
        return date;
    }

    public static String formatInDay(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String date = sdf.format(new Date(time));
        return date;
    }
}
