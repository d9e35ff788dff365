/*
 * Shows message as a short toast; the calling thread needs a Looper, normally the main one.
 */
package com.fensanex.tpms.util;

import android.content.Context;
import android.widget.Toast;

public class ToastTool {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
