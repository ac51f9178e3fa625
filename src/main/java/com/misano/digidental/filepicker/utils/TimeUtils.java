/*
 * Formats a millisecond duration as a clock string: H:MM:SS from one hour upward, otherwise MM:SS.
 */
package com.misano.digidental.filepicker.utils;

import java.util.concurrent.TimeUnit;

public class TimeUtils {

    /**
     * Each unit is subtracted before the next is taken, and leftover milliseconds are dropped. For
     * example, 3725000 gives hour 1, then 125000 gives min 2, then 5000 gives sec 5, producing
     * "1:02:05", while 65000 gives "01:05". Hours are never padded.
     */
    public static String getDuration(long millis) {
        long hour = TimeUnit.MILLISECONDS.toHours(millis);
        millis -= TimeUnit.HOURS.toMillis(hour);
        long min = TimeUnit.MILLISECONDS.toMinutes(millis);
        millis -= TimeUnit.MINUTES.toMillis(min);
        long sec = TimeUnit.MILLISECONDS.toSeconds(millis);

        StringBuilder sb = new StringBuilder();
        if(hour > 0){
            sb.append(hour);
            sb.append(":");
        }
        if(min < 10){
            sb.append('0');
        }
        sb.append(min);
        sb.append(":");
        if(sec < 10){
            sb.append('0');
        }
        sb.append(sec);

        return sb.toString();
    }

}
