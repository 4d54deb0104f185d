package com.cylalor.thirtydaylib.utils

import android.content.Context
import android.content.res.Configuration

object DeviceUtils {

    /** A device whose screen size class is large or x-large. */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    /** The layout runs right to left (the chosen language is written that way). */
    @JvmStatic
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL

    /** The device shows an on-screen navigation bar (the system gives it a height). */
    @JvmStatic
    fun hasNavBar(context: Context): Boolean =
        com.obrobex.customplan.utils.NavigationBarHelper.getNavigationBarHeight(context) > 0
}
