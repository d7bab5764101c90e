/*
 * Static helpers that convert between Calendar and String with SimpleDateFormat, always in the
 * English locale, using three preset patterns or a caller-supplied one. Failures do not propagate:
 * a null Calendar formats to "", and an unparsable string is logged and gives null.
 */
package com.huawei.uflight.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DateUtil {

    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final String DEFAULT_DATEYMD_FORMAT = "yyyy-MM-dd";

    public static final String DEFAULT_DATEHMS_FORMAT = "HH:mm:ss";

    private static Logger logger = LoggerFactory.getLogger(DateUtil.class);

    private DateUtil() {

    }

    public static String calendarToStr(Calendar cal) {

        return calendarToStr(cal , DEFAULT_DATE_FORMAT);
    }

    public static String calendarToStrYmd(Calendar cal) {

        return calendarToStr(cal , DEFAULT_DATEYMD_FORMAT);
    }

    public static String calendarToStrHms(Calendar cal) {

        return calendarToStr(cal , DEFAULT_DATEHMS_FORMAT);
    }

    public static String calendarToStr(Calendar cal , String format) {
        if (null == cal) {
            logger.debug("cal is null!");

            return "";
        }
        // A fresh formatter per call, because SimpleDateFormat is not thread-safe and must not be
        // shared between threads. The time is rendered in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(format ,
                Locale.ENGLISH);

        return formatter.format(cal.getTime());
    }

    public static Calendar strToCalendar(String dateStr) {
        return strToCalendar(dateStr , DEFAULT_DATE_FORMAT);
    }

    public static Calendar strToCalendar(String dateStr , String format) {

        SimpleDateFormat formatter = new SimpleDateFormat(format ,
                Locale.ENGLISH);
        try {
            // A null dateStr, or text that does not match the pattern, throws. That exception is
            // caught below and turned into a null result. The formatter is lenient by default, so
            // out-of-range fields roll over rather than fail.
            Date date = formatter.parse(dateStr);
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(date);
            return cal;
        }
        catch (Exception e) {
            logger
                    .error("dateStr:" + dateStr + "format:" + format, e);
            return null;
        }
    }

}
