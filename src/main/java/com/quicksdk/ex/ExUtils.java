/*
 * Logs a throwable, with its stack trace, at error level under the quicksdk tag.
 */
package com.quicksdk.ex;

import android.util.Log;

public class ExUtils {

    public static void printThrowableInfo(Throwable throwable) {
        Log.e("quicksdk", throwable.toString(), throwable);
    }
}
