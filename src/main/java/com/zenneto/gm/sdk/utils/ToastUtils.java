/*
 * Shows a message as a long toast; the shown callers all run on the main thread.
 */
package com.zenneto.gm.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showL(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
