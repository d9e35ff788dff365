package com.fensanex.tpms.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtil {

    /** The locale of the stored "language_switch" choice. */
    public static Locale getLocale(Context context) {
        return I18NUtils.getLocaleByType(SharedpreferenceUtil.getIntBySaveName(context, "language_switch", 0));
    }

    /**
     * The one place the resources' configuration changes language (I18NUtils and
     * MultiLanguageUtils call it): the context's resources and the application's, which posts the
     * notifications.
     */
    @SuppressWarnings("deprecation")
    public static void updateLocale(Context context, Locale locale) {
        apply(context.getResources(), locale);
        Context app = context.getApplicationContext();
        if (app != null && app.getResources() != context.getResources()) {
            apply(app.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void apply(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
