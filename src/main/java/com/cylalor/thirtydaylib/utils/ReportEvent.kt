package com.cylalor.thirtydaylib.utils

import android.content.Context

object ReportEvent {

    /**
     * Narrow screens (720 px wide or less, as the body stats tabs count them) get the compact
     * report card layout.
     */
    @JvmStatic
    fun shouldUseCompactLayout(context: Context): Boolean =
        context.resources.displayMetrics.widthPixels <= 720
}
