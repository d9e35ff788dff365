/*
 * Applies the given locale to the context's and the application's resources through
 * LanguageUtil.updateLocale.
 */
package com.fensanex.tpms.util.language;

import android.content.Context;

import com.fensanex.tpms.util.LanguageUtil;

import java.util.Locale;

public class MultiLanguageUtils {

    public static void setAppLanguage(Context context, Locale locale) {
        LanguageUtil.updateLocale(context, locale);
    }
}
