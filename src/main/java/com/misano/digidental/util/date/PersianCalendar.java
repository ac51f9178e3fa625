package com.misano.digidental.util.date;

import java.util.TimeZone;

/**
 * The Jalali (Persian) date of a moment, on the phone's time zone, worked out by
 * PersianCalendarUtils.
 */
public class PersianCalendar {

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
            "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /**
     * Julian day number of 1970-01-01, the day millisecond 0 falls on.
     */
    private static final long JULIAN_DAY_OF_EPOCH = 2440588L;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final int year;
    private final int month;
    private final int day;

    public PersianCalendar(long millis) {
        long local = millis + TimeZone.getDefault().getOffset(millis);
        long packed = PersianCalendarUtils.julianToPersian(Math.floorDiv(local, DAY_MILLIS) + JULIAN_DAY_OF_EPOCH);
        year = (int) (packed >> 16);
        month = (int) ((packed >> 8) & 0xff) + 1;
        day = (int) (packed & 0xff);
    }

    public int getPersianYear() {
        return year;
    }

    /**
     * 1 for Farvardin up to 12 for Esfand.
     */
    public int getPersianMonth() {
        return month;
    }

    public int getPersianDay() {
        return day;
    }

    public String getPersianMonthName() {
        return MONTH_NAMES[month - 1];
    }
}
