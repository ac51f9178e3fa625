/*
 * Converts between Persian calendar dates and Julian day numbers using 2820-year cycles of 1029983
 * days, counted from the start of year 475.
 */
package com.misano.digidental.util.date;

public class PersianCalendarUtils {
    public static long persianToJulian(long year, int month, int day) {
        // Month is zero-based: months 0 to 5 have 31 days and later ones 30, so month 7 adds
        // 30*7+6 = 216 = 6*31+30 days.
        return 1948320L + 365L * (mod(year - 474L, 2820D) + 474L - 1L)

                + (long) Math.floor((682D * (mod(year - 474L, 2820D) + 474L) - 110D) / 2816D) +

                1029983L * (long) Math.floor((year - 474L) / 2820D) +

                (month < 7 ? 31L * month : 30L * month + 6L) +

                day;
    }

    public static boolean isPersianLeapYear(int year) {
        double r = year - 474L;
        return mod((mod(r, 2820D) + 474D + 38D) * 682D, 2816D) < 682L;
    }

    public static long julianToPersian(long julianDate) {
        double depoch = (julianDate -
                persianToJulian(475L, 0, 1));

        long cycle = mod(depoch, 1029983D);
        long cyear;
        // The last day of a cycle belongs to year 2820, but the formula would give
        // floor(2901460649/1028522) = 2821.
        if (cycle != 1029982L)
            cyear = (long) Math.floor((2816D * cycle + 1031337D) / 1028522D);
        else
            cyear = 2820L;

        long year = 474L +
                (2820L * ((long) Math.floor(depoch / 1029983D))) + cyear;

        long jpy1 = julianDate + 1L - persianToJulian(year, 0, 1);
        // Days 1 to 186 fill six 31-day months. For day 200, (200-6)/30 ≈ 6.47, and ceil minus 1
        // gives month 6.
        double jpy =
                (jpy1 > 186L ? (jpy1 - 6L) / 30D : jpy1 / 31D);
        int month = (int) (Math.ceil(jpy) - 1d);
        int day = (int) (julianDate - (persianToJulian(year, month, 1) - 1L));

        // packed as year in the high bits, then month, then day
        return (year << 16) | month << 8 | day;
    }

    /**
     * Floor-based remainder, always in [0, divisor) for a positive divisor. For example,
     * mod(-3, 2820) = 2817.
     */
    public static long mod(double dividend, double divisor) {
        double x = Math.floor(dividend / divisor);
        return (long) (dividend - (divisor * x));
    }
}
