package com.cylalor.thirtydaylib.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Checks whether a promoted companion app is installed and opens its store page.
 */
object MailAppChecker {
    /** The BMI calculator app promoted under the report's BMI card. */
    const val PROMOTED_APP = "bmicalculator.bmi.calculator.weightlosstracker"

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Opens the promoted app when installed, otherwise its Play Store page (market link first,
     * then the web page).
     */
    @JvmStatic
    fun openPromotedApp(context: Context) {
        val launch = context.packageManager.getLaunchIntentForPackage(PROMOTED_APP)
        val intent = launch ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$PROMOTED_APP"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$PROMOTED_APP")
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e2: ActivityNotFoundException) {
                e2.printStackTrace()
            }
        }
    }
}
