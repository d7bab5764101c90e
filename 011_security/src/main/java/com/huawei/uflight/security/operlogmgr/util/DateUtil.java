/*
 * Formats a date as "yyyy-MM-dd HH:mm:ss.SSS" in the default time zone, using the current time
 * when given null.
 */
package com.huawei.uflight.security.operlogmgr.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private DateUtil() {
    }

    public static String getDateStr(Date date) {
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        if (null == date) {
            date = new Date();
        }
        return format.format(date);
    }
}
