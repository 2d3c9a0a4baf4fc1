package com.prinebex.xpro.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，以服务器时间为准
 */
public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 服务器时间与本地时间之差
     */
    private static volatile long serviceOffset = 0;

    /**
     * 登录时由服务器时间校准
     */
    public static void setServiceTime(long serviceTime) {
        if (serviceTime > 0) {
            serviceOffset = serviceTime - System.currentTimeMillis();
        }
    }

    /**
     * 当前时间（已按服务器时间校准）
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis() + serviceOffset;
    }

    /**
     * 匿名消息有效期为 24 小时，早于此时间创建的已过期
     */
    public static long getOverdueTime() {
        return getCurrentTimeMillis() - DAY;
    }

    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getCurrentTimeMillis());
        return calendar.get(Calendar.YEAR);
    }

    /**
     * yyyy-MM-dd，用于判断是否同一天
     */
    public static String formatDaySimple(long time) {
        return format("yyyy-MM-dd", time);
    }

    /**
     * 两位日期，如 "05"
     */
    public static String getDay(long time) {
        return format("dd", time);
    }

    /**
     * 月份，如 "5月"
     */
    public static String getMouth(long time) {
        return format("M", time) + "月";
    }

    /**
     * 相对时间：刚刚 / x分钟前 / x小时前 / 昨天 / MM-dd / yyyy-MM-dd
     */
    public static String formatTime(long time) {
        long diff = getCurrentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY && isSameDay(time, getCurrentTimeMillis())) {
            return diff / HOUR + "小时前";
        } else if (isSameDay(time, getCurrentTimeMillis() - DAY)) {
            return "昨天";
        } else if (isSameYear(time)) {
            return format("MM-dd", time);
        }
        return format("yyyy-MM-dd", time);
    }

    /**
     * 消息列表时间：今天 HH:mm / 昨天 / MM-dd / yyyy-MM-dd
     */
    public static String formatTimeDay(long time) {
        long now = getCurrentTimeMillis();
        if (isSameDay(time, now)) {
            return format("HH:mm", time);
        } else if (isSameDay(time, now - DAY)) {
            return "昨天";
        } else if (isSameYear(time)) {
            return format("MM-dd", time);
        }
        return format("yyyy-MM-dd", time);
    }

    /**
     * 动态发布时间
     */
    public static String createTimeContent(long time) {
        return formatTime(time);
    }

    private static boolean isSameDay(long t1, long t2) {
        return formatDaySimple(t1).equals(formatDaySimple(t2));
    }

    private static boolean isSameYear(long time) {
        return format("yyyy", time).equals(format("yyyy", getCurrentTimeMillis()));
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
