package com.cylalor.thirtydaylib.utils

import android.content.Context
import android.content.res.Configuration

object DeviceUtils {

    /** A device whose screen size class is large or x-large. */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
}
