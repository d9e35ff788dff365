/*
 * Turns a stored language number into a Locale and hands it to LanguageUtil.updateLocale, which
 * rewrites the resources' configuration.
 */
package com.fensanex.tpms.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * The stored "language_switch" value: 1 Chinese, 2 English, 3 Japanese, 0 (nothing saved) the
 * system's language.
 */
public class I18NUtils {

    /**
     * Any value other than 1, 2 or 3 returns the device's locale; it is read from the system
     * resources, not the app's, so an earlier app override does not feed back in.
     */
    public static Locale getLocaleByType(int type) {
        switch (type) {
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 2:
                return Locale.ENGLISH;
            case 3:
                return Locale.JAPANESE;
            default:
                Configuration configuration = Resources.getSystem().getConfiguration();
                // Android 7 and later keep a list of locales; its first entry is the preferred
                // one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return configuration.getLocales().get(0);
                }
                return configuration.locale;
        }
    }

    /** Applies the stored choice to the context's resources. */
    public static void setLocale(Context context) {
        setLocale(context, SharedpreferenceUtil.getIntBySaveName(context, "language_switch", 0));
    }

    public static void setLocale(Context context, int type) {
        LanguageUtil.updateLocale(context, getLocaleByType(type));
    }
}
