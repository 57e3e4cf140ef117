/*
 * Static date helpers that create a new SimpleDateFormat on each call, so no formatter is shared
 * between threads; all of them use the JVM default time zone.
 */
package com.tormeria.push.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getCurrentDateSimpleToString() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 当前时间 HH:mm:ss
     */
    public static String getCurrentTimeToString() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转毫秒时间戳
     */
    public static String dateToStamp(String date) {
        try {
            // Unparsable text becomes an IllegalArgumentException whose message is the input
            // itself, with the ParseException as its cause.
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }
}
