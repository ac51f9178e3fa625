/*
 * Static helpers used across the app: keyboard control, calendar-based and relative date text, a
 * device identifier cached in PreferenceHandler, price formatting, email, phone and ten-digit code
 * checks, drawable and bitmap tinting, and Intents for links, dialing, maps and sharing. Several
 * methods catch exceptions and only print or log them, so on failure the caller gets a fallback
 * value or nothing happens.
 */
package com.misano.digidental.util;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.misano.digidental.App;
import com.misano.digidental.R;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.util.date.PersianCalendar;
import com.misano.digidental.util.date.PersianCalendarUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeneralHelper {
    private static final String ENGLISH_PATTERN = "^[_A-Za-z0-9-\\+]";

    public static void showSoftKeyboard(View view, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    private static final String BASIC = "Basic";
    private static final String MAILGUN_KEY = "MAILGUN_KEY_PLACEHOLDER";

    /**
     * Returns "day monthName year" from PersianCalendar when isEng() is false. Otherwise it
     * formats the instant as a US-locale "yy/MM/dd HH:mm:ss" string.
     */
    public static String setDisplayDate(Long time) {
        String timeFinal;
        PersianCalendar persianCalendar = new PersianCalendar(time);
        if (!isEng()) {
            int year = persianCalendar.getPersianYear();
            int month = persianCalendar.getPersianMonth();
            int day = persianCalendar.getPersianDay();
            // Caps the day. A day of 31 in months 7 to 11, or in a leap-year month 12, becomes 30;
            // any day above 29 in a non-leap month 12 becomes 29. So month 9, day 31 shows as 30.
            if ((month > 6 && month < 12 && day == 31) || (month == 12 && PersianCalendarUtils.isPersianLeapYear(year) && day == 31))
                day = 30;
            else if (month == 12 && !PersianCalendarUtils.isPersianLeapYear(year) && day > 29)
                day = 29;

            timeFinal = day + " " + persianCalendar.getPersianMonthName() + " " + year;

        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.US);

            timeFinal = simpleDateFormat.format(new Date(time));
        }

        return timeFinal;
    }


    public static boolean isEng() {
        return false;
    }

    private static boolean isSavedInSd = false;


    /**
     * Data of 100 or more characters is cut to its first 90, so a 150-character string keeps
     * characters 0 to 89. A null data throws NullPointerException, which the catch prints.
     */
    public static void sendEvent(String categoryId, String data) {
        try {
            StringBuilder s = new StringBuilder();
            s.append("data: ");
            if (data.length() >= 100) {
                s.append(data.substring(0, 90));
            } else
                s.append(data);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the identifier already stored by PreferenceHandler. If there is none, it tries the
     * telephony device id, then ANDROID_ID, then a random "<int>gen<int>" string, and stores the
     * first non-empty one so later calls return the same value.
     */
    public static String getImei() {
        String randomStringImei = "";
        if (TextUtils.isEmpty(PreferenceHandler.getUuid())) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) App.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                String imei = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    randomStringImei = imei;
                }
                if (TextUtils.isEmpty(randomStringImei))
                    randomStringImei = Settings.Secure.getString(App.getAppContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(randomStringImei)) {
                    Random random = new Random();
                    randomStringImei = random.nextInt() + "gen" + random.nextInt();
                }
                Log.e("imeiiiiiiiiiii", randomStringImei);

                PreferenceHandler.setUuid(randomStringImei);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (TextUtils.isEmpty(randomStringImei)) {
                    Random random = new Random();
                    randomStringImei = random.nextInt() + "gen" + random.nextInt();
                }
                Log.e("imeiiiiiiiiii222222222", randomStringImei);
                PreferenceHandler.setUuid(randomStringImei);
            }
        } else
            randomStringImei = PreferenceHandler.getUuid();
        return randomStringImei;
    }

    public static boolean isSupportCpu(String cpu) {
        if (!TextUtils.isEmpty(cpu) && (cpu.equals("armeabi") || cpu.equals("armeabi-v7a") || cpu.equals("x86") || cpu.equals("mips")))
            return true;
        else return false;
    }

    /**
     * Groups thousands with commas, so 1234567 becomes "1,234,567". The "#,###" pattern has no
     * fraction digits, so the decimal separator never appears. Any formatter failure falls back to
     * the plain number.
     */
    public static String getPriceFormat(int price) {
        try {
            DecimalFormatSymbols symbol = new DecimalFormatSymbols();
            symbol.setGroupingSeparator(',');
            symbol.setDecimalSeparator(',');
            DecimalFormat formatter = new DecimalFormat("#,###", symbol);
            return formatter.format(price);

        } catch (Exception ex) {
            return String.valueOf(price);
        }
    }

    /**
     * Null returns false. Otherwise matches() requires the whole string, not just a part of it, to
     * fit EMAIL_PATTERN.
     */
    public static boolean emailValidtion(String email) {
        boolean isEmailValidation = false;
        if (email == null || email == "" || email == " ") {
            isEmailValidation = false;
        } else {
            Pattern pattern = Pattern.compile(EMAIL_PATTERN);
            Matcher matcher = pattern.matcher(email);
            isEmailValidation = matcher.matches();
        }
        return isEmailValidation;
    }

    public static void hideKeyboardFrom(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes only when the string starts with "09" and has at most 11 characters: "09123456789"
     * passes and "9123456789" fails. Null input throws NullPointerException.
     */
    public static boolean phoneValidation(String phoneNumber) {

        if (phoneNumber.length() > 11)
            return false;
        else if (!phoneNumber.startsWith("09"))
            return false;
        else if (phoneNumber.startsWith("98")) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Here color is a resource id read through getColor, while setBackgroundColor takes an ARGB
     * int directly. SRC_ATOP paints the color over the drawable's opaque pixels and leaves
     * transparent ones transparent, so the shape keeps its outline and only its color changes.
     */
    public static void setBackground(Resources resources, View view, int color, int src) {
        try {
            Drawable myIcon = resources.getDrawable(src);
            int buttonColor = resources.getColor(color);
            myIcon.setColorFilter(buttonColor, PorterDuff.Mode.SRC_ATOP);
            view.setBackgroundDrawable(myIcon);
        } catch (Exception e) {
            Logger.e("setBackground", e.getMessage());
            e.printStackTrace();
        }


    }

    public static void setBackgroundColor(Resources resources, View view, int color, int src) {
        try {
            Drawable myIcon = resources.getDrawable(src);
            myIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            view.setBackgroundDrawable(myIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void openLink(Context mContext, String link) {

        try {
            String openLink;
            if (link.contains("http"))
                openLink = link;
            else
                openLink = "http://" + link;


            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri data = Uri.parse(openLink);
            intent.setData(data);
            mContext.startActivity(intent);

        } catch (Exception ex) {
            if (!TextUtils.isEmpty(ex.getMessage()))
                sendEvent("openLink", ex.getMessage());
        }

    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * ACTION_DIAL only fills the number into the dialer and does not place the call, so no call
     * permission is needed.
     */
    public static void sendIntentCall(Context mContext, String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            mContext.startActivity(intent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ten-digit checksum check. Lengths other than 10 and codes made of one repeated digit fail. A
     * non-digit character makes Long.parseLong throw NumberFormatException, and null input throws.
     */
    public static Boolean CheckNationalCode(String nationalCode) {
        Boolean check = false;
        if (nationalCode.length() < 10 || nationalCode.length() > 10)
            return check;
        else {
            int j = 0;
            // Removing every copy of digit i leaves an empty string only when the whole code is
            // that one digit, which rejects codes such as ten zeros.
            for (int i = 0; i < 10; i++) {
                String st = nationalCode.replace(String.valueOf(i), "");
                if (st.length() == 0) {
                    j = 1;
                    break;
                }
            }
            if (j == 1)
                return check;
            else {
                long sum = 0;
                // The digit at index 10 - i gets weight i: index 8 weighs 2 and index 0 weighs 10.
                // Index 9, the check digit, is left out of the sum.
                for (int i = 2; i < 11; i++) {
                    sum += (Long.parseLong(nationalCode.substring(10 - i, 11 - i)) * i);
                }
                long rem = sum % 11;
                // The check digit must equal rem when rem is 0 or 1, and 11 - rem otherwise. For
                // "0000000019" the sum is 1 × 2 = 2 and rem is 2; 11 - 2 = 9 matches the last
                // digit, so the code passes.
                if ((rem >= 0 && rem < 2)
                        && rem == Long.parseLong(nationalCode.substring(9, 10)))
                    check = true;
                else if ((rem >= 2)
                        && ((11 - rem) == Long.parseLong(nationalCode
                        .substring(9, 10)))) {
                    check = true;
                }
            }

        }

        return check;
    }

    /**
     * Buckets the age of the timestamp: under a minute gives right_now, under an hour whole
     * minutes, under a day whole hours, under two days yesterday, and under four days 2 or 3 days;
     * anything older gives an empty string. For example, 90 minutes gives some_hours_ago with "1",
     * and a future time gives right_now.
     */
    public static String getComparedDate(Context context, long timeInMilliseconds) {
        long currentTimeInMilliseconds = System.currentTimeMillis();
        long time = currentTimeInMilliseconds - timeInMilliseconds;
        if (context == null)
            context = App.getAppContext();

        // when diff is very small
        if (time < DateUtils.MINUTE_IN_MILLIS) {
            return context.getString(R.string.right_now);
        } else if (time < DateUtils.HOUR_IN_MILLIS) {
            return context.getString(R.string.some_minutes_ago, String.valueOf(time / DateUtils.MINUTE_IN_MILLIS));
        } else if (time < DateUtils.DAY_IN_MILLIS) {

            return context.getString(R.string.some_hours_ago, String.valueOf((time / DateUtils.HOUR_IN_MILLIS)));
        } else if (time < DateUtils.DAY_IN_MILLIS * 2) {
            return context.getString(R.string.yesterday);
        } else if (time < DateUtils.DAY_IN_MILLIS * 4) {
            return context.getString(R.string.some_days_ago, String.valueOf(time / DateUtils.DAY_IN_MILLIS));
        }

        return "";
    }


    public static void openMapsForRoute(Context context, double latStart, double longStart, double latEnd, double longEnd) {
        // setComponent pins the intent to the Google Maps activity, so startActivity throws
        // ActivityNotFoundException when that app is missing, and nothing here catches it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr=" + latEnd + "," + longEnd));
        intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        context.startActivity(intent);
    }

    /**
     * Works on a mutable copy, which Canvas needs, and leaves sourceBitmap unchanged. color must
     * parse with Color.parseColor (for example "#RRGGBB") or IllegalArgumentException is thrown.
     * The filter multiplies each channel by the color's channel and adds 1 to blue, so white
     * pixels take on the color.
     */
    public static Bitmap changeBitmapColor(Bitmap sourceBitmap, String color) {
        int originalColor = Color.parseColor(color);
        Bitmap resultBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);

        Paint paint = new Paint();
        ColorFilter filter = new LightingColorFilter(originalColor, 1);
        paint.setColorFilter(filter);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, paint);

        return resultBitmap;
    }

    /**
     * No chooser is used. If no app handles text/plain, startActivity throws
     * ActivityNotFoundException.
     */
    public static void shareData(Context mContext, String msg) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, msg);
        share.setType("text/plain");
        mContext.startActivity(share);
    }
}
