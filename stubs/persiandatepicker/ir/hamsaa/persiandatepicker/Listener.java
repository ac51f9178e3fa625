/*
 * Stand-in for the persian date picker's listener, written for this app: the chosen date, or a
 * dismissal without one.
 */
package ir.hamsaa.persiandatepicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public interface Listener {
    void onDateSelected(PersianCalendar persianCalendar);

    void onDismissed();
}
