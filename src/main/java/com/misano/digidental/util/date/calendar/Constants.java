/*
 * Holds shared text fragments for calendar exception messages, such as the out-of-range suffix,
 * and the day and month property names.
 */
package com.misano.digidental.util.date.calendar;

/**
 * Constants used to describe exceptions or as properties
 */
public class Constants {

    public static final String DAY = "day";
    public static final String MONTH = "month";
    public static final String IS_OUT_OF_RANGE = "is out of range!";
    public static final String NOT_IMPLEMENTED_YET = "not implemented yet!";
    public static final String YEAR_0_IS_INVALID = "Year 0 is invalid!";
}
