/*
 * Checks that DateUtil turns "yyyy-MM-dd HH:mm:ss" text into a Calendar and back, including the
 * date-only and time-only forms and patterns the caller supplies. It also checks that null input
 * gives an empty string and unmatched input gives null.
 */
package com.huawei.uflight.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void convertsBetweenTextAndCalendar() {
        // Uses a leap day, so a parse that rolled the day over into March would show up.
        Calendar cal = DateUtil.strToCalendar("2024-02-29 13:05:07");
        assertEquals(2024, cal.get(Calendar.YEAR));
        // Calendar months count from zero, so February is 1.
        assertEquals(Calendar.FEBRUARY, cal.get(Calendar.MONTH));
        assertEquals(29, cal.get(Calendar.DAY_OF_MONTH));
        assertEquals(13, cal.get(Calendar.HOUR_OF_DAY));
        assertEquals("2024-02-29 13:05:07", DateUtil.calendarToStr(cal));
        assertEquals("2024-02-29", DateUtil.calendarToStrYmd(cal));
        assertEquals("13:05:07", DateUtil.calendarToStrHms(cal));
        assertEquals("29 Feb 2024", DateUtil.calendarToStr(
                DateUtil.strToCalendar("2024/02/29", "yyyy/MM/dd"), "dd MMM yyyy"));
    }

    @Test
    public void nullOrUnparsableInput() {
        assertEquals("", DateUtil.calendarToStr(null));
        // Dots do not match the default pattern, so parsing fails and returns null.
        assertNull(DateUtil.strToCalendar("29.02.2024"));
    }
}
