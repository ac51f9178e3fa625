package com.misano.digidental.util.date.calendar;

/**
 * Thrown when a month is out of valid range in calendar related operations.
 */
public class MonthOutOfRangeException extends RuntimeException {

    /**
     * Constructor.
     */
    public MonthOutOfRangeException() {
    }

    /**
     * Constructor.
     */
    public MonthOutOfRangeException(String message) {
        // Unchecked, so callers need not declare it. The message given here is what getMessage()
        // returns.
        super(message);
    }

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1871328381608677472L;

}
