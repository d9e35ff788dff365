/*
 * Reports the device's brand, model and Android release string from Build, and the default
 * locale's language code, such as "en".
 */
package com.fensanex.tpms.util;

import android.os.Build;

import java.util.Locale;

public class SystemInfoUtils {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
