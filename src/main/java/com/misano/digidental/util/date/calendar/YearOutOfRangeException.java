package com.misano.digidental.util.date.calendar;

/**
 * Thrown when a year is out of valid range in calendar related operations.
 *
 */
public class YearOutOfRangeException extends RuntimeException {

    /**
     * Constructor.
     */
    public YearOutOfRangeException() {
    }

    /**
     * Constructor.
     */
    public YearOutOfRangeException(String message) {
        // Unchecked, so callers need not declare it. The message given here is what getMessage()
        // returns.
        super(message);
    }

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = -9154217686200590192L;

}
