package com.misano.digidental.util.date.calendar;

/**
 * Thrown when a day is out of valid range in calendar related operations.
 *
 */
public class DayOutOfRangeException extends RuntimeException {

    /**
     * Constructor.
     */
    public DayOutOfRangeException() {
    }

    /**
     * Constructor.
     */
    public DayOutOfRangeException(String message) {
        // Unchecked, so callers need not declare it. The message given here is what getMessage()
        // returns.
        super(message);
    }

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = -9053871584605015203L;

}
