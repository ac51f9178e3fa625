/*
 * Wraps android.util.Log so every message goes out under one shared tag prefix, and can also copy
 * it into an in-memory buffer that a timer appends to a file on external storage every 30 seconds.
 * Each level method checks isDebugMode first. Because that returns false, only the two i methods
 * reach logcat, and nothing is buffered or written. The static initializer creates the
 * StringBuffer that buffer and writeToFile both use.
 */
package com.misano.digidental.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.misano.digidental.App;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Logger {

    public static final boolean SEND_EXCEPTION_MODE = false;
    private final static String TAG = "digidentallLogger: ";
    private static StringBuffer stringBuffer;
    private static Timer timer;

    static {
        // Runs once at class load, so the buffer and flush timer exist only if debug mode was on
        // at that moment.
        if (isDebugMode()) {
            enableSaveOnStorage();
        }
    }

    public static void e(String msg) {
        if (isDebugMode()) {
            Log.e(TAG, msg);
            buffer(msg);
        }
    }

    public static void w(String msg) {
        if (isDebugMode()) {
            Log.w(TAG, msg);
            buffer(msg);
        }
    }

    /**
     * Info is the only level that logs to logcat outside debug mode; the else branch makes the
     * same call without buffering.
     */
    public static void i(String msg) {
        if (isDebugMode()) {
            Log.i(TAG, msg);
            buffer(msg);
        } else {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (isDebugMode()) {
            Log.d(TAG, msg);
            buffer(msg);
        }
    }

    public static void v(String msg) {
        if (isDebugMode()) {
            Log.v(TAG, msg);
            buffer(msg);
        }
    }

    /**
     * The tag is appended to the shared prefix, so a tag of Net logs under "digidentallLogger:
     * Net", while the buffered line keeps just "Net: msg".
     */
    public static void e(String tag, String msg) {
        if (isDebugMode()) {
            Log.e(TAG + tag, msg);
            buffer(tag + ": " + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebugMode()) {
            Log.w(TAG + tag, msg);
            buffer(tag + ": " + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebugMode()) {
            Log.i(TAG + tag, msg);
            buffer(tag + ": " + msg);
        } else {
            Log.i(TAG + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebugMode()) {
            Log.d(TAG + tag, msg);
            buffer(tag + ": " + msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebugMode()) {
            Log.v(TAG + tag, msg);
            buffer(tag + ": " + msg);
        }
    }

    private static boolean isDebugMode() {
        return false;
    }

    private static void toastIfNeeded(String msg) {
        try {
            Toaster.toast(App.getAppContext(), msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void buffer(String s) {
        // Each entry becomes one CRLF-terminated line, led by the current date text and three
        // spaces.
        stringBuffer.append(new Date().toString() + "   ").append(s).append("\r\n");
    }

    private static void enableSaveOnStorage() {
        stringBuffer = new StringBuffer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                writeToFile();
            }
        };
        timer = new Timer();
        // The first flush runs at once, then every 30000 ms on the timer's background thread.
        timer.schedule(timerTask, 0, 30 * 1000);
    }

    public static void writeToFile() {
        if (!TextUtils.isEmpty(stringBuffer.toString())) {
            try {
                File file = new File(Environment.getExternalStorageDirectory(), "LogDigiDentall");

                if (!file.exists()) {
                    file.createNewFile();
                }
                FileWriter fw = new FileWriter(file.getAbsoluteFile(), true);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(stringBuffer.toString());
                bw.close();
                // The buffer is cleared only after a successful write, so if the write throws, the
                // text stays for the next tick.
                stringBuffer.setLength(0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
