/*
 * Robolectric tests of GeneralHelper's static formatting and validation helpers: price grouping,
 * Persian display dates, relative "days ago" text and national-code checks. Robolectric lets
 * android.text.format.DateUtils load on the JVM. Each test feeds fixed input and compares an exact
 * string or boolean.
 */
package com.misano.digidental.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class GeneralHelperTest {

    @Test
    public void pricesAreGroupedByThousands() {
        // The first case shows commas placed every three digits from the right. 950 and 0 show
        // that values under a thousand get no separator.
        assertEquals("1,234,567", GeneralHelper.getPriceFormat(1234567));
        assertEquals("950", GeneralHelper.getPriceFormat(950));
        assertEquals("0", GeneralHelper.getPriceFormat(0));
    }

    @Test
    public void persianDatesKeepTheirLastDaysOfMonth() {
        // Each case is the last day of a month: day 31 of month 1, day 30 of month 6, and day 30
        // of month 12 in a leap year. A conversion that is off by one day would spill into the
        // next month.
        assertEquals("31 فروردین 1400", GeneralHelper.setDisplayDate(noon(2021, 4, 20)));
        assertEquals("30 شهریور 1399", GeneralHelper.setDisplayDate(noon(2020, 9, 20)));
        assertEquals("30 اسفند 1399", GeneralHelper.setDisplayDate(noon(2021, 3, 20)));
    }

    /**
     * GregorianCalendar months are zero-based, so noon(2021, 4, 20) passes 3 to mean the fourth
     * month. The hour of 12 keeps the instant twelve hours from either midnight in the default
     * time zone.
     */
    private static long noon(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis();
    }

    @Test
    public void twoAndAHalfDaysAgoSaysTwoDays() {
        // 60 hours is two and a half days, so the expected text keeps the whole days, 2, and drops
        // the half.
        assertEquals("2 روز پیش", GeneralHelper.getComparedDate(null, System.currentTimeMillis() - 60 * DateUtils.HOUR_IN_MILLIS));
    }

    @Test
    public void nationalCodeChecksumLengthAndRepeatedDigits() {
        // The three accepted codes include ones with leading zeros, so the input is compared as a
        // ten-character string, not as a number.
        assertTrue(GeneralHelper.CheckNationalCode("0000000019"));
        assertTrue(GeneralHelper.CheckNationalCode("0499370899"));
        assertTrue(GeneralHelper.CheckNationalCode("0084575948"));
        // This differs from the accepted "0499370899" only in the last digit, so rejecting it
        // shows that the check digit is tested.
        assertFalse(GeneralHelper.CheckNationalCode("0499370898"));
        // Nine digits long, so it fails on length alone.
        assertFalse(GeneralHelper.CheckNationalCode("049937089"));
        // All ten digits are the same, which the test name treats as a separate rejection rule.
        assertFalse(GeneralHelper.CheckNationalCode("1111111111"));
    }
}
