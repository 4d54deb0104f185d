/*
 * Returns true when the configuration's language code is ar, iw, fa or ur (Arabic, Hebrew,
 * Persian, Urdu), and false for any other language.
 */
package com.obrobex.customplan.utils;

import android.content.Context;

public class LocaleUtils {
    public static boolean isRtlLocale(Context context) {
        String locale = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        if (locale.equals("ar") || locale.equals("iw") || locale.equals("fa") || locale.equals("ur")) {
            return true;
        }
        return false;
    }
}
