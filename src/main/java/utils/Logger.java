/*
 * Static helpers that write messages at error level under fixed tags; one also puts the caller's
 * tag in front of the message.
 */
package utils;

import android.util.Log;

public class Logger {

    public static void logWithTag(String tag, String logMessage) {
        Log.e("Indian >>>>", tag + " >>> " + logMessage);
    }

    public static void logRaw(String logMessage) {
        Log.e(">>>>", logMessage);
    }

    public static void logMessage(String logMessage) {
        Log.e("log: ", "" + logMessage);
    }

}
