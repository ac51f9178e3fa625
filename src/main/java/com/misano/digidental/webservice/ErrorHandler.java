/*
 * A static helper that turns an error code and Android Context into a string.
 */
package com.misano.digidental.webservice;

import android.content.Context;

public class ErrorHandler {


    public static String returnError(int errorCode, Context context) {
        return "";
    }

}
