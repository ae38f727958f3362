/*
 * Produces order numbers from the current time, to the millisecond, through one shared instance.
 */
package com.calbetix.picpro.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final TimeUtil instance = new TimeUtil();

    public static TimeUtil getInstance() {
        return instance;
    }

    //当前时间, 用作订单号
    public String getNowTime1() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. Two
        // calls within the same millisecond give the same number.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }
}
