package com.misano.digidental.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short texts. Callers often pass getActivity(), so a missing context shows nothing.
 */
public class Toaster {

    public static void toast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void toastLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        if (context != null) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
