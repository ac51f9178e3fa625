/*
 * Stand-in for the persian date picker, written for this app: an AlertDialog with year, month and
 * day pickers in the Jalali calendar, starting at today. The positive button reports the date, the
 * negative button or any other dismissal reports onDismissed, the today button (neutral, shown
 * when asked) jumps back to today. A min/max year above 0 is a Jalali year; 0 or less leaves that
 * end open, at 100 years from the current year.
 */
package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public class PersianDatePickerDialog {

    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final int OPEN_RANGE = 100;

    private final Context context;
    private String positive = "تایید";
    private String negative = "انصراف";
    private String today = "امروز";
    private boolean todayVisible;
    private int minYear;
    private int maxYear;
    private Integer actionTextColor;
    private Listener listener;

    private NumberPicker yearPicker, monthPicker, dayPicker;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    public PersianDatePickerDialog setPositiveButtonString(String text) {
        positive = text;
        return this;
    }

    public PersianDatePickerDialog setNegativeButton(String text) {
        negative = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButton(String text) {
        today = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButtonVisible(boolean visible) {
        todayVisible = visible;
        return this;
    }

    public PersianDatePickerDialog setMinYear(int year) {
        minYear = year;
        return this;
    }

    public PersianDatePickerDialog setMaxYear(int year) {
        maxYear = year;
        return this;
    }

    public PersianDatePickerDialog setActionTextColor(int color) {
        actionTextColor = color;
        return this;
    }

    public PersianDatePickerDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        PersianCalendar now = new PersianCalendar();
        int min = minYear > 0 ? minYear : now.getPersianYear() - OPEN_RANGE;
        int max = maxYear > 0 ? maxYear : now.getPersianYear() + OPEN_RANGE;

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = addPicker(row, min, Math.max(min, max));
        monthPicker = addPicker(row, 1, 12);
        monthPicker.setDisplayedValues(MONTHS);
        dayPicker = addPicker(row, 1, 31);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayPicker.setMaxValue(PersianCalendar.monthLength(yearPicker.getValue(), monthPicker.getValue()));
            }
        };
        yearPicker.setOnValueChangedListener(fitDays);
        monthPicker.setOnValueChangedListener(fitDays);
        showDate(now);

        final boolean[] chosen = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chosen[0] = true;
                        if (listener != null)
                            listener.onDateSelected(new PersianCalendar(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()));
                    }
                })
                .setNegativeButton(negative, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!chosen[0] && listener != null)
                            listener.onDismissed();
                    }
                });
        if (todayVisible)
            builder.setNeutralButton(today, null);
        AlertDialog dialog = builder.show();
        if (todayVisible) {
            // Set after show() so that the button keeps the dialog open.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDate(new PersianCalendar());
                }
            });
        }
        if (actionTextColor != null) {
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                if (button != null)
                    button.setTextColor(actionTextColor);
            }
        }
    }

    private NumberPicker addPicker(LinearLayout row, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Today outside the year range shows the nearest year. */
    private void showDate(PersianCalendar date) {
        yearPicker.setValue(Math.max(yearPicker.getMinValue(), Math.min(yearPicker.getMaxValue(), date.getPersianYear())));
        monthPicker.setValue(date.getPersianMonth());
        dayPicker.setMaxValue(PersianCalendar.monthLength(yearPicker.getValue(), monthPicker.getValue()));
        dayPicker.setValue(date.getPersianDay());
    }
}
