/*
 * Stand-in for the persian date picker's calendar, written for this app: a Jalali (Persian) date
 * with its own Gregorian <-> Jalali conversion. Leap years follow the 33-year cycle
 * ((25 * year + 11) mod 33 < 8), which matches the calendar for the years in use around now.
 */
package ir.hamsaa.persiandatepicker.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class PersianCalendar {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /** Days since 1970-01-01 of 1 Farvardin 1403, which fell on 2024-03-20. */
    private static final long EPOCH_DAY_1403 = 19802;

    private final int year;
    private final int month;
    private final int day;

    /** Today in the device's time zone. */
    public PersianCalendar() {
        Calendar now = Calendar.getInstance();
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        long epochDay = utc.getTimeInMillis() / DAY_MS;
        int y = 1403 + (int) ((epochDay - EPOCH_DAY_1403) / 365);
        while (toEpochDay(y, 1, 1) > epochDay)
            y--;
        while (toEpochDay(y + 1, 1, 1) <= epochDay)
            y++;
        int dayOfYear = (int) (epochDay - toEpochDay(y, 1, 1));
        year = y;
        month = dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 186) / 30 + 7;
        day = dayOfYear - (month <= 7 ? (month - 1) * 31 : 186 + (month - 7) * 30) + 1;
    }

    /** month 1..12, day 1..31. */
    public PersianCalendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getPersianYear() {
        return year;
    }

    public int getPersianMonth() {
        return month;
    }

    public int getPersianDay() {
        return day;
    }

    /** "yyyy/MM/dd" with Latin digits, e.g. 1403/01/05. */
    public String getPersianShortDate() {
        return String.format(Locale.US, "%04d/%02d/%02d", year, month, day);
    }

    public static boolean isLeapYear(int year) {
        return (25 * year + 11) % 33 < 8;
    }

    public static int monthLength(int year, int month) {
        if (month <= 6)
            return 31;
        if (month <= 11)
            return 30;
        return isLeapYear(year) ? 30 : 29;
    }

    private static long toEpochDay(int year, int month, int day) {
        long days = EPOCH_DAY_1403;
        for (int y = 1403; y < year; y++)
            days += isLeapYear(y) ? 366 : 365;
        for (int y = year; y < 1403; y++)
            days -= isLeapYear(y) ? 366 : 365;
        return days + (month <= 7 ? (month - 1) * 31 : 186 + (month - 7) * 30) + day - 1;
    }
}
