/*
 * Passes messages to Log.e only while the DEBUG flag is true; it is false.
 */
package com.bradenex.danacarvey.utility;

import android.util.Log;

public class LogUtil {
    private static boolean DEBUG = false;

    public static void e(String tag, String message) {
        if(DEBUG)
            Log.e(tag, message);
    }
}
