/*
 * Plain JUnit tests of PersianCalendar's Gregorian-to-Jalali conversion. The jalali helper builds
 * noon of a Gregorian day, passes its milliseconds to PersianCalendar, and joins year, month, day
 * and month name into one string, so each case is a single equality. The cases cover a new year,
 * the days on both sides of the epoch start, a month end, and the 29- or 30-day last month, which
 * they cross-check against PersianCalendarUtils.isPersianLeapYear.
 */
package com.misano.digidental.util.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;

import org.junit.Test;

public class PersianCalendarTest {

    /** Noon of a Gregorian day on the default time zone, as "year/month/day monthName". */
    private static String jalali(int year, int month, int day) {
        // Noon keeps the instant far from either midnight, so an hour or two of zone offset cannot
        // move it to the neighbouring day.
        PersianCalendar c = new PersianCalendar(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
        return c.getPersianYear() + "/" + c.getPersianMonth() + "/" + c.getPersianDay() + " " + c.getPersianMonthName();
    }

    @Test
    public void gregorianDaysGiveTheirJalaliDates() {
        assertEquals("1400/1/1 فروردین", jalali(2021, 3, 21));
        assertEquals("1357/11/22 بهمن", jalali(1979, 2, 11));
        // These two calls straddle the start of the Unix epoch, where the millisecond input
        // changes sign in most time zones. The days must still come out consecutive, 10 then 11.
        assertEquals("1348/10/11 دی", jalali(1970, 1, 1));
        assertEquals("1348/10/10 دی", jalali(1969, 12, 31));
    }

    @Test
    public void monthAndYearEnds() {
        // Month 6 ends on day 31, and the next Gregorian day must roll over to month 7, day 1, not
        // to a day 32.
        assertEquals("1400/6/31 شهریور", jalali(2021, 9, 22));
        assertEquals("1400/7/1 مهر", jalali(2021, 9, 23));
        // 1399 is a leap year: Esfand has 30 days; 1400 is not.
        assertEquals("1399/12/30 اسفند", jalali(2021, 3, 20));
        // 1400 is not a leap year, so its month 12 stops at day 29 and the following day opens
        // 1401.
        assertEquals("1400/12/29 اسفند", jalali(2022, 3, 20));
        assertEquals("1401/1/1 فروردین", jalali(2022, 3, 21));
        // The leap flags asserted here match the 30- and 29-day month-12 endings checked above.
        assertTrue(PersianCalendarUtils.isPersianLeapYear(1399));
        assertFalse(PersianCalendarUtils.isPersianLeapYear(1400));
    }
}
